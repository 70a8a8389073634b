/*
 * Keeps the program's settings in static fields shared by every caller: tool paths, display
 * colours, a fixed table of Hairpin values, the recent-file list and the names and documents
 * currently open. loadConfig and saveConfig each call setup to place config/ralvivik2.cfg under
 * the working directory, open it with RalviVikJDBC, and either create its key_pair and
 * recent_files tables with detected tool paths or read or rewrite those rows. The recent list
 * pairs an ordered ArrayList with a Hashtable used for membership, and addRecentFileList trims it
 * to MAX_RECENT_FILES on each add.
 */
package ralvivik;

import pelvedor.align.Hairpin;

import java.awt.Color;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jc.db.RalviVikJDBC;

import structure.PhyditDoc;

public class GlobalConfig {

    public static final String[] config_fields = { "browser_path", "mega_path", "blast_path", "user_id", "password",
            "muscle_path" };
    public static String CONFIG_FILE = "";
    public static final String ezdb_host = "";
    public static Double CURRENT_EZE_VERSION = 2.0;
    /**
     * Limit applied in addRecentFileList; loadConfig reads every stored row without trimming.
     */
    public static Integer MAX_RECENT_FILES = 10;

    public static String RALVIVIK_HOME;
    public static String SEPARATOR = null;
    public static String OS_NAME = null;

    public static String MEGA_PATH = null;
    public static String BROWSER_PATH = null;
    public static String BLAST_PATH = null;
    public static String TREEV_PATH = null;
    public static String CLUSTALO_PATH = null;

    public static Color ABG_COLOR = Color.white;
    public static Color NBG_COLOR = Color.white;
    public static Color SBG_COLOR = Color.white;
    public static Color colorA = new Color(00, 155, 0);
    public static Color colorC = new Color(0, 0, 255);
    public static Color colorG = new Color(0, 0, 0);
    public static Color colorT = Color.red;
    public static Color colorL = new Color(96, 233, 244);
    public static Color colorN = new Color(153, 255, 255);
    public static Color colorOthers = Color.yellow;

    /**
     * Newest-first list of paths; hashRecentFiles holds the same paths as keys for membership
     * tests, with the saved id as value after loading and 1 for paths added later.
     */
    public static ArrayList<String> recentFileList = new ArrayList<String>();
    public static Hashtable<String, Integer> hashRecentFiles = new Hashtable<String, Integer>();

    /**
     * Must run before loadConfig or saveConfig use CONFIG_FILE and OS_NAME. Paths hang off the
     * working directory, giving home/config/ralvivik2.cfg.
     */
    public static void setup() {
        SEPARATOR = System.getProperty("file.separator");
        RALVIVIK_HOME = System.getProperty("user.dir");
        OS_NAME = System.getProperty("os.name");

        // CONFIG_FILE briefly holds the directory path here and is replaced below with the file
        // path; mkdir makes only this last directory level, and its result is not checked.
        String cfgDir = CONFIG_FILE = RALVIVIK_HOME + SEPARATOR + "config";
        if (!new File(cfgDir).exists()) {
            System.out.println("Make dir = " + cfgDir);
            new File(cfgDir).mkdir();
        }

        CONFIG_FILE = RALVIVIK_HOME + SEPARATOR + "config" + SEPARATOR + "ralvivik2.cfg";
    }

    /**
     * Eleven Hairpin values built once at class load; the numbers pass straight to the Hairpin
     * constructor.
     */
    public static final Hairpin[] hairpins = {
            new Hairpin(109, 156, 158, 169, 216, true),
            new Hairpin(408, 440, 446, 498, 530, false),
            new Hairpin(544, 562, 568, 587, 605, false),
            new Hairpin(816, 826, 832, 845, 855, false),
            new Hairpin(819, 825, 827, 833, 839, false),
            new Hairpin(1547, 1572, 1575, 1596, 1621, true),
            new Hairpin(1867, 1875, 1881, 1892, 1900, false),
            new Hairpin(1911, 1940, 1943, 1994, 2023, true),
            new Hairpin(2698, 2706, 2710, 2785, 2794, true),
            new Hairpin(1014, 1020, 1038, 1075, 1081, false),
            new Hairpin(2584, 2593, 2596, 2608, 2617, true),
    };

    /**
     * Not index-aligned: names come from addDataEntry and documents from addPdocEntry, and only
     * removeDataEntry clears both, matching a document by its data file name.
     */
    static Vector<String> vecWorkingFileName = new Vector<String>();
    static Vector<PhyditDoc> vecWorkingPhyditDoc = new Vector<PhyditDoc>();

    /**
     * Linear scan with equals: returns false and adds nothing if the name is already open,
     * otherwise appends it and returns true; adding "a" twice returns true, then false.
     */
    public static boolean addDataEntry(String szNewFileName) {

        int nSize = vecWorkingFileName.size();
        for (int i = 0; i < nSize; i++) {
            final String szCompare = vecWorkingFileName.elementAt(i);
            if (szCompare.equals(szNewFileName)) {
                return false;
            }
        }
        vecWorkingFileName.add(szNewFileName);
        return true;
    }

    public static void removeDataEntry(String szOldFileName) {

        // Removes the first equal name, then the first document whose data file name matches; an
        // absent name changes nothing.
        vecWorkingFileName.remove(szOldFileName);
        removePdocEntry(szOldFileName);
    }

    public static void addPdocEntry(PhyditDoc pDoc) {
        vecWorkingPhyditDoc.add(pDoc);
    }

    public static void removePdocEntry(String szOldFileName) {

        int nSize = vecWorkingPhyditDoc.size();
        for (int i = 0; i < nSize; i++) {
            final PhyditDoc pDoc = vecWorkingPhyditDoc.elementAt(i);
            String dataFile = pDoc.getDataFileName();
            if (dataFile.equals(szOldFileName)) {
                // The break is required: removal shifts later elements left while nSize stays
                // fixed, so continuing would read past the end.
                vecWorkingPhyditDoc.remove(i);
                break;
            }
        }
    }

    /**
     * Assumes empty tables, since name and id are primary keys; callers have either just created
     * them or deleted all rows. Null paths are skipped, and recent paths get ids 1..n in list
     * order, so loadConfig's order by id restores that order; the first SQLException stops the
     * remaining inserts.
     */
    static void insertData(java.sql.Statement st) {

        try {
            // single quotes are doubled so paths stay inside the SQL literals
            if (MEGA_PATH != null)
                st.executeUpdate("INSERT INTO key_pair VALUES('mega_path','" + MEGA_PATH.replace("'", "''") + "')");
            if (CLUSTALO_PATH != null)
                st.executeUpdate("INSERT INTO key_pair VALUES('clustalo_path','" + CLUSTALO_PATH.replace("'", "''") + "')");
            if (BROWSER_PATH != null)
                st.executeUpdate("INSERT INTO key_pair VALUES('browser_path','" + BROWSER_PATH.replace("'", "''") + "')");
            System.out
                    .println(recentFileList.size() + " recent files are saved to " + GlobalConfig.CONFIG_FILE);

            if (recentFileList.size() > 0) {
                for (int i = 0; i < recentFileList.size(); i++) {
                    final String path = String.valueOf(recentFileList.get(i)).replace("'", "''");
                    int id = i + 1;
                    st.executeUpdate("INSERT INTO recent_files VALUES(" + id + ",'" + path + "')");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<String> getRecentFileList() {
        return recentFileList;
    }

    /**
     * Swaps the list reference only; hashRecentFiles is not rebuilt, so later membership tests
     * still use the previous paths.
     */
    public static void setRecentFileList(ArrayList<String> recentFileList) {
        GlobalConfig.recentFileList = recentFileList;
    }

    /**
     * Tries six locations under RALVIVIK_HOME in the numbered order and returns the first that
     * exists, or null if none does; setup must have set RALVIVIK_HOME and SEPARATOR.
     */
    static String checkPotentialPath_clustal_omega() {
        // 1
        String path = GlobalConfig.RALVIVIK_HOME
                + GlobalConfig.SEPARATOR + "clustalo.exe";
        if (new File(path).exists()) {
            return path;
        }

        // 2
        path = GlobalConfig.RALVIVIK_HOME
                + GlobalConfig.SEPARATOR + "clustalo";
        if (new File(path).exists()) {
            return path;
        }

        // 3
        path = GlobalConfig.RALVIVIK_HOME + GlobalConfig.SEPARATOR + "program"
                + GlobalConfig.SEPARATOR + "clustalo.exe";
        if (new File(path).exists()) {
            return path;
        }

        // 4
        path = GlobalConfig.RALVIVIK_HOME + GlobalConfig.SEPARATOR + "program"
                + GlobalConfig.SEPARATOR + "clustalo";
        if (new File(path).exists()) {
            return path;
        }

        // 5
        path = GlobalConfig.RALVIVIK_HOME + GlobalConfig.SEPARATOR + "program"
                + GlobalConfig.SEPARATOR + "clustalo" + GlobalConfig.SEPARATOR + "clustalo.exe";
        if (new File(path).exists()) {
            return path;
        }

        // 6
        path = GlobalConfig.RALVIVIK_HOME + GlobalConfig.SEPARATOR + "program"
                + GlobalConfig.SEPARATOR + "clustalo" + GlobalConfig.SEPARATOR + "clustalo";
        if (new File(path).exists()) {
            return path;
        }

        return null;
    }

    /**
     * Checks one fixed Windows install location and returns it only if present.
     */
    static String checkPotentialPath_mega() {
        String path = "C:\\Program Files\\MEGA7\\MEGA7.exe";
        if (new File(path).exists()) {
            return path;
        }

        return null;
    }

    /**
     * Needs OS_NAME from setup, since startsWith is called on it. Tables are created before
     * detection so insertData can fill them; if a CREATE fails, for example because the table
     * already exists, the SQLException skips detection and every insert.
     */
    static void createConfigFile(Statement st) {
        try {
            st.executeUpdate("CREATE TABLE key_pair(name CHAR(100)"
                    + " PRIMARY KEY NOT NULL, value text)");
            st.executeUpdate("CREATE TABLE recent_files(id INT PRIMARY KEY NOT NULL, path text)");

            System.out.println("config table key_pair was created.");

            String path = null;
            // startsWith matches any OS name beginning "Window", such as "Windows 10"; each tool
            // path is set only when its file is found, so an earlier value otherwise stays.
            if (OS_NAME.startsWith("Window")) {
                path = checkPotentialPath_mega();
                if(path != null && new File(path).exists()){
                    MEGA_PATH = path;                    
                }
                
                path = "C:\\Program Files (x86)\\Google\\Chrome\\Application\\chrome.exe";
                if (new File(path).exists()) {
                    BROWSER_PATH = path;
                }
                
                path = checkPotentialPath_clustal_omega();
                if(path!=null)
                    CLUSTALO_PATH = path;
            }
            // Separate test, not else-if; on macOS only MEGA and clustal-omega under the home
            // directory are probed, and BROWSER_PATH keeps its current value.
            if (OS_NAME.startsWith("Mac")) {
                System.out.println("OS is Mac");

                path = "/Applications/MEGA7.app/Contents/MacOS/WineskinLauncher";

                if (new File(path).exists()) {
                    System.out.println(path + " exists -> saved");
                    MEGA_PATH = path;
                } else {
                    System.out.println(path + " does not exists");
                }

                path = RALVIVIK_HOME + SEPARATOR + "clustal-omega";                
                if (new File(path).exists()) {
                    CLUSTALO_PATH = path;
                }
            }
            insertData(st);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Existence is tested before RalviVikJDBC is opened, so the branch reflects whether the file
     * was there on entry: present means read rows, absent means create tables and store detected
     * paths.
     */
    public static void loadConfig() {
        setup();
        System.out.println(OS_NAME);
        boolean isExist = false;
        if (new File(GlobalConfig.CONFIG_FILE).exists()) {
            isExist = true;
        }
        System.out.println("Config file: " + GlobalConfig.CONFIG_FILE + " exists -> " + isExist);
        RalviVikJDBC jdbc = new RalviVikJDBC(GlobalConfig.CONFIG_FILE);
        Statement st = jdbc.getStatement();
        try {
            if (isExist) {
                ResultSet rs = st.executeQuery("select * from key_pair");
                while (rs.next()) {
                    final String name = rs.getString(1);
                    final String value = rs.getString(2);

                    // Names match case-insensitively; unknown names are only printed, and a
                    // repeated name keeps the last row's value.
                    if (name.equalsIgnoreCase("mega_path"))
                        MEGA_PATH = value;
                    else if (name.equalsIgnoreCase("clustalo_path"))
                        CLUSTALO_PATH = value;
                    else if (name.equalsIgnoreCase("browser_path"))
                        BROWSER_PATH = value;

                    System.out.println(name + "\t" + value);
                }
                System.out.println("CLUSTALO_PATH=" + CLUSTALO_PATH);
                // Falls back to detection when no clustalo_path row was stored; the found path
                // stays in memory and is written only by a later saveConfig.
                if (CLUSTALO_PATH == null) {
                    String path = checkPotentialPath_clustal_omega();
                    if(path!=null)
                        CLUSTALO_PATH = path;
                }

                // Rows come back by ascending id, so the saved order is kept; a path already in
                // hashRecentFiles is skipped, which also prevents duplicates if loadConfig runs
                // twice.
                rs = st.executeQuery("select * from recent_files order by id");
                while (rs.next()) {
                    Integer id = rs.getInt(1);
                    String path = rs.getString(2);

                    if (hashRecentFiles.get(path) == null) {
                        recentFileList.add(path);
                        hashRecentFiles.put(path, id);
                    }
                }

            } else { // create new db
                createConfigFile(st);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        jdbc.close();
    }

    /**
     * Rewrites the whole file: when it exists all rows are deleted and insertData stores the
     * current values; otherwise createConfigFile makes the tables, probes tool paths that may
     * replace the current ones, and then inserts.
     */
    public static void saveConfig() {
        setup();
        System.out.println(OS_NAME);
        boolean isExist = false;
        if (new File(GlobalConfig.CONFIG_FILE).exists()) {
            isExist = true;
        }
        System.out.println("Config file: " + GlobalConfig.CONFIG_FILE + " exists -> " + isExist);
        RalviVikJDBC jdbc = new RalviVikJDBC(GlobalConfig.CONFIG_FILE);
        Statement st = jdbc.getStatement();
        try {
            if (!isExist) {
                createConfigFile(st);
            } else {
                st.executeUpdate("delete from key_pair");
                st.executeUpdate("delete from recent_files");

                insertData(st);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        jdbc.close();
    }

    /**
     * A new path is marked in the hash, the last entry is evicted with its hash key if the list is
     * full, and the path goes to the front; with 10 paths and the cap at 10, index 9 is dropped
     * and the size stays 10. A known path only moves to the front.
     */
    public static void addRecentFileList(String path) {
        if (hashRecentFiles.get(path) == null) {
            hashRecentFiles.put(path, 1);
            if (recentFileList.size() >= MAX_RECENT_FILES) {
                hashRecentFiles.remove(recentFileList.remove(recentFileList.size() - 1));
            }
            recentFileList.add(0, path);
        } else {// move to head
            recentFileList.remove(path);
            recentFileList.add(0, path);
        }
    }

    /**
     * Drops oldPath from both structures if known, then adds newPath through addRecentFileList so
     * it lands first; an unknown oldPath just adds newPath.
     */
    public static void replaceRecentFileList(String oldPath, String newPath) {
        if (hashRecentFiles.get(oldPath) != null) {
            hashRecentFiles.remove(oldPath);
            recentFileList.remove(oldPath);
        }
        addRecentFileList(newPath);
    }
}
