package bi.core.util.common;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.sql.rowset.serial.SerialBlob;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang.text.StrSubstitutor;

/**
 * 
 * <p>
 * String관련한 추가적인 유틸리티 기능을 제공한다.
 * </p>
 * 
 */
public class StringUtil {

    private static final String NULL_STRING = "null";

    /**
     * replacePlaceHolder() 문자에 포함된 placeholder를 해당 값으로 치환한다.
     * 
     * @param properties
     *            치환할 값들을 담은 map.
     * @param placeHolderPrefix
     *            치환자의 시작 문자.
     * @param placeHolderSuffix
     *            치환자의 끝 문자.
     * @param source
     *            문자열 데이터.
     * @return 치환된 결과.
     */
    public static String replacePlaceHolder(Map properties, String placeHolderPrefix, String placeHolderSuffix,
            String source) {
        if (source != null) {
            // 개행문자 제거한다.
            source = removeNewLine(source);
            StrSubstitutor sub = new StrSubstitutor(properties, placeHolderPrefix, placeHolderSuffix);
            return sub.replace(source);
        }
        return null;
    }

    /**
     * 예외 메시지를 원인(root cause)를 주석형태로 부여한다.
     * 
     * @param message
     *            예외 메시지.
     * @param e
     *            원인을 알기 위해 필요한 예외객체.
     * @return 예외 메시지.
     */
    public static String prettyPrintExceptionMessage(String message, Exception e) {
        String exceptionMessage = e.getMessage();
        String rootCauseMessage = ExceptionUtils.getRootCauseMessage(e);
        if (rootCauseMessage.contains("(root cause)")) {
            rootCauseMessage = "";
        }
        return new StringBuilder(String.valueOf(exceptionMessage)).append("\n <p>(root cause)<p>\n")
                .append(rootCauseMessage).toString();
    }

    /**
     * e.printStackTrace() 결과를 스트링으로 반환한다.
     * 
     * @param e
     *            예외 객체.
     * @return trace 문자열.
     */
    public static String getStackTrace(Exception e) {
        // 로깅해준다.
        e.printStackTrace();
        String result = null;
        StringWriter stw = new StringWriter();
        PrintWriter pw = new PrintWriter(stw);
        e.printStackTrace(pw);
        result = newKrString(stw.toString());
        IOUtils.closeQuietly(stw);
        IOUtils.closeQuietly(pw);
        return result;
    }

    /**
     * 원시 바이트 스트림을 안전하게 문자열로 변환한다.
     * 
     * @param stream
     *            byte array 스트림.
     * @return 문자열 형태.
     */
    public static String byteArrayToKrString(ByteArrayOutputStream stream) {
        try {
            return stream.toString("EUC-KR");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return stream.toString();
        }
    }

    /**
     * 문자열을 한글 형태로 인코딩한다.
     * 
     * @param str
     *            문자열.
     * @return 한글 문자열.
     */
    public static String newKrString(String str) {
        try {
            return new String(str.getBytes(), "EUC-KR");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * 대상이 빈 문자열인지 확인한다.
     * 
     * @param source
     *            문자열
     * @return true/false.
     */
    public static boolean isBlank(String source) {
        if (source != null && NULL_STRING.equalsIgnoreCase(source.trim()) || StringUtils.isBlank(source)) {
            return true;
        }
        return false;
    }

    /**
     * 대상이 null인 경우 ""으로 변환하여 반환해 준다.
     * 
     * @param source
     *            문자열.
     * @return 빈문자열.
     */
    public static String cleanNull(String source) {
        if (isBlank(source)) {
            return "";
        }
        return source;
    }

    /**
     * 대상이 '-'값이거나 blank값인지 확인한다.
     * 
     * @param source
     *            문자열.
     * @return true/false.
     */
    public static boolean isNothing(String source) {
        if (source != null && "-".equalsIgnoreCase(source.trim()) || StringUtils.isBlank(source)) {
            return true;
        }
        return false;
    }

    /**
     * 개행문자를 공백으로 치환한다.
     * 
     * @param in
     *            문자열.
     * @return 개핼문자가 없는 문자열.
     */
    public static String removeNewLine(String in) {
        return in.replaceAll("(\\r|\\n|\\r\\n|\t)", " ");
    }

    /**
     * 콤마로 구분된 문자열을 공백을 제거한 항목의 리스트로 변환한다.
     * 
     * @param commaSequence
     *            콤마로 구분된 문자열.
     * @return 항목 리스트.
     */
    public static List<String> commaSequenceToList(String commaSequence) {
        List<String> result = new ArrayList<String>();
        String[] secList = commaSequence.split(",");
        for (String sec : secList) {
            result.add(sec.trim());
        }
        return result;
    }

    /**
     * min=10^(size-1), max=10^(size)-1 사이의 임의의 값을 생성한다.
     * 
     * @param size
     *            자릿수.
     * @return 임의의 값.
     */
    public static String generateRandomId(int size) {
        int min = (int) Math.pow(10, size - 1);
        int max = (int) Math.pow(10, size) - 1;
        Random rand = new Random();
        String result = String.valueOf(rand.nextInt(max - min + 1) + min);
        return result;
    }

    // 에러 감지 패터턴.
    private static String ERR_PATTERN_ERROR = "error";
    private static String ERR_PATTERN_EXCEPTION = "exception";

    /**
     * 소스에 에러 패턴이 있는지 확인한다.
     * 
     * @param source
     *            검사 문자열.
     * @return true/false
     */
    public static boolean containsError(String source) {
        if (source != null) {
            String temp = source.toLowerCase();
            if (temp.contains(ERR_PATTERN_ERROR) || temp.contains(ERR_PATTERN_EXCEPTION)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 가변 인자를 담은 배열로 변환한다.
     * 
     * @param values
     *            가변인자 형태의 데이터.
     * @return 배열 형태의 데이터.
     */
    public static String[] toArray(String... values) {
        return values;
    }

    /**
     * 문자열의 마지막 글자를 삭제한다.
     * 
     * @param source
     *            원본 문자열.
     * @return 결과 문자열.
     */
    public static String deleteLastChar(String source) {
        if (source.length() > 0) {
            return source.substring(0, source.length() - 1);
        }
        return source;
    }

    /**
     * 문자열의 마지막 글을 N개 만큼 삭제한다.
     * 
     * @param source
     *            원본 문자열.
     * @param number
     *            제거할 문자열 개수.
     * @return 문자열 삭제 결과.
     */
    public static String deleteLastChar(String source, int number) {
        for (int i = 0; i < number; i++) {
            source = deleteLastChar(source);
        }
        return source;
    }

    /**
     * '-'를 0으로 반환한다.
     * 
     * @param source
     *            원본 문자열.
     * @return 변환된 문자열.
     */
    public static String dashToZero(String source) {
        if (source == null) {
            return "0";
        }
        if (source.equals("-")) {
            return "0";
        }
        return source;
    }

    /**
     * 십진수를 포맷한다.
     * 
     * @param format
     *            포맷 형태.
     * @param number
     *            출력할 대상 값.
     * @return 포맷된 십진수.
     */
    public static String decimalFormat(String format, int number) {
        DecimalFormat decimal = new DecimalFormat(format);
        return decimal.format(number);
    }

    /**
     * 리스트의 항목들을 콤마로 연결한 문자열을 만든다.
     * 
     * @param source
     *            문자열 리스트.
     * @return 콤마로 구분된 문자열.
     */
    public static String commaSeparatedString(List<String> source) {
        StringBuilder builder = new StringBuilder();
        for (String item : source) {
            builder.append(item).append(",");
        }
        return deleteLastChar(builder.toString());
    }

    /**
     * 바이너리 데이터로 변환한다.
     * 
     * @param blobData
     *            blob 데이터.
     * @return 바이너리 데이터.
     */
    public static byte[] blobToBinary(Blob blobData) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];

        try {
            InputStream in = blobData.getBinaryStream();
            int n = 0;
            while ((n = in.read(buf)) >= 0) {
                baos.write(buf, 0, n);
            }
            in.close();
            baos.close();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return baos.toByteArray();
    }

    /**
     * 바이너리 데이터를 블로브 객체로 변환한다.
     * 
     * @param byteData
     *            바이너리 데이터.
     * @return 블로브 객체.
     */
    public static Blob binaryToBlob(byte[] byteData) {
        Blob blob = null;
        try {
            blob = new SerialBlob(byteData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return blob;
    }

    /**
     * 문자열을 압축해 준다.
     * 
     * @param source
     *            문자열.
     * @return 압축결과.
     */
    public static byte[] gzip(String source) {
        byte[] sourceByte = source.getBytes();
        BufferedOutputStream out = null;
        java.io.ByteArrayOutputStream bout = new java.io.ByteArrayOutputStream();
        try {
            out = new BufferedOutputStream(new GZIPOutputStream(bout));
            out.write(sourceByte);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(out);
        }
        return bout.toByteArray();
    }

    /**
     * 압축을 풀어준다.
     * 
     * @param source
     *            원본 바이트 배열.
     * @return 복원한 문자열.
     */
    public static String ungzip(byte[] source) {
        BufferedReader in = null;
        StringBuilder buff = new StringBuilder();
        try {
            in = new BufferedReader(new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(source))));
            while (in.ready()) {
                buff.append(in.readLine()).append(StringConsts.NEW_LINE);
            }
            if (buff.length() > 0) {
                buff.deleteCharAt(buff.length() - 1);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
        return buff.toString();
    }
}
