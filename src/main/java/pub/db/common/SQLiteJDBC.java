package pub.db.common;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Pattern;

import pub.db.TableBean;

public class SQLiteJDBC {
	
	protected static final Pattern BUSY_EXCEPTION_PATTERN = Pattern.compile("^\\[SQLITE_BUSY\\]");
	protected static final Pattern LOCKED_EXCEPTION_PATTERN = Pattern.compile("^\\[SQLITE_LOCKED\\]");
	private PreparedStatement gPstmt = null;
	private Connection conn = null;
	private DBSchema schema;
	
	public static boolean _DEBUG = false;
	
	public Connection getConnection(){return conn;}
	
	public PreparedStatement getPstmt(){
		return gPstmt;
	}
	
	public void setPstmt(String phrase){
		try {
			if(this.gPstmt == null){
				this.gPstmt = conn.prepareStatement(phrase);
			}else{
				this.gPstmt = null;
				this.gPstmt = conn.prepareStatement(phrase);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	   * 
	   * 
	   * Open DB connection
	   * 
	   */
	public SQLiteJDBC(String dbFileName){
	    try {
	          Class.forName("org.sqlite.JDBC");
	          conn = DriverManager.getConnection("jdbc:sqlite:" + dbFileName);
	    } catch ( ClassNotFoundException e ) {
	          e.printStackTrace();		          
	    }catch(SQLException e){
	    	  e.printStackTrace();
	    }      		  
	}
	
	/**
	   * 
	   * 
	   * Close DB connection
	   * 
	   */
	public void close(){
		try{
			conn.close();
		}catch(SQLException e){e.printStackTrace();}
	}
	
	/**
	   * 
	   * 
	   * set schema of current DB
	   * param must include this
	   * otherwise, create needed tables fails
	   * 
	   */
	public void setSchema(DBSchema dbSchema){
		this.schema = dbSchema;
	}
	
	/**
	   * 
	   * 
	   * create needed tables
	   * check tables already be existing
	   * 
	   */
	public void createTables(){
		
		PreparedStatement cPstmt = null;
		String createPhrase = null;
		//스키마의 각 테이블이 sqlite_master에 없으면 새로 만든다.
		try{
			cPstmt = conn.prepareStatement("select * from sqlite_master where name =?");						
			
			for (int i = 0; i < schema.getTableNumber(); i++) {
				cPstmt.setString(1, schema.getTableName(i));				
				if (!cPstmt.executeQuery().next()) {					
					Statement stmt = null;
					stmt = conn.createStatement();
					createPhrase = schema.makeCreatePhrase(i);
					stmt.execute(schema.makeCreatePhrase(i));				
				}
			}
		}catch(SQLException e){e.printStackTrace();}
	}
	
	/**
	   * 
	   * @param tableBean 테이블 Bean class
	   * 
	   * 
	   * empty table with table name
	   * 
	   * 	
	   */
	public void emptyTable(TableBean tableBean){
		String tableName = tableBean.table;
		String deleteDml = schema.makeDeletePharse(tableName);
		
		try {
			Statement stmt = conn.createStatement();
			stmt.execute(deleteDml);
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	   * 
	   * @param tableBean 테이블 Bean class
	   * 
	   * 
	   * initialize primary key index of a given table 
	   * 
	   */
	public void initIndex(TableBean tableBean){
		String tableName = tableBean.table;
		String updateDml = "update sqlite_sequence set seq = 0 where name = ?";
			
		try{
			Statement stmt = conn.createStatement();
			stmt.execute("PRAGMA synchronous=0");
			PreparedStatement pstmt = conn.prepareStatement(updateDml);
			pstmt.setString(1, tableName);
			pstmt.execute();
			pstmt.close();
			stmt.close();
		}catch(SQLException e){e.printStackTrace();}
		
	}	
	

	/**
	   * 
	   * @param tableBean 현 시점에서의 테이블 Bean class
	   * @param records 테이블 필드명과 테이블 값이 매핑되어있는 Hashtable들의 배열.
	   * @throws SQLException 
	   * 
	   * insert data into table
	   * execute transaction 
	   * 
	   */
	public void insertRecord(TableBean tableBean, ArrayList<Hashtable<String,String>> records) throws SQLException {
		
		String tableName = tableBean.table;

		final String insertDml = schema.makeInsertPhrase(tableName);
		PreparedStatement pstmt = null;
		String[] fieldNames = null;
		Statement stmt = null;
		Hashtable<String,String> singleRow = null;
		int tableIdx = 0;
		
		try{
			
			conn.setAutoCommit(false);
			if(_DEBUG)System.out.println("insertDml : "+insertDml);
			pstmt = prepareStatement(insertDml);
			tableIdx = this.schema.getTableIndex(tableName);
			fieldNames = this.schema.getFieldNames(tableIdx);
			
			stmt = conn.createStatement();
			
			for(int i=0;i<records.size();i++){
				singleRow = records.get(i);
				insertRow(pstmt,tableBean,fieldNames,singleRow);
				pstmt.addBatch();
			}	
			while(true){ 
				try{
					pstmt.executeBatch();					
					break;
				}catch(SQLException sqex){
					if(BUSY_EXCEPTION_PATTERN.matcher(sqex.getMessage()).find()){
						System.out.println("EXECUTION RETURNS [SQLITE_BUSY]. Try more....");
						continue;
					}else throw sqex;
				}
			}			
			pstmt.close();															
			conn.commit();
			
		}catch(SQLException e){e.printStackTrace();
			conn.rollback();
			throw e;
		}finally{
			conn.setAutoCommit(true);
			stmt.close();
		}				
	}
	
	/**
	   * 
	   * @param tableName 테이블명
	   * @param records 테이블 필드명과 테이블 값이 매핑되어있는 Hashtable들의 배열.
	   * 
	   * insert data into table
	   * 
	   */
	public void insertRecord(String tableName,ArrayList<Hashtable<String,String>> records) throws SQLException {
		final String insertDml = schema.makeInsertPhrase(tableName);
		PreparedStatement pstmt = null;
		String[] fieldNames = null;
		Hashtable<String,String> singleRow = null;
		int tableIdx = 0;
		
		tableIdx = this.schema.getTableIndex(tableName);
		fieldNames = this.schema.getFieldNames(tableIdx);
		try{
			conn.setAutoCommit(false);
			pstmt = prepareStatement(insertDml);
			
			for(int i=0;i<records.size();i++){
				singleRow = records.get(i);
				if(singleRow.get("read_idx")!=null)System.out.println("read_idx \t"+singleRow.get("read_idx"));
				insertRow(pstmt,fieldNames,singleRow);
				pstmt.addBatch();
			}	
			while(true){ 
				try{
					pstmt.executeBatch();					
					break;
				}catch(SQLException sqex){
					if(BUSY_EXCEPTION_PATTERN.matcher(sqex.getMessage()).find()){
						System.out.println("EXECUTION RETURNS [SQLITE_BUSY]. Try more....");
						continue;
					}else throw sqex;
				}
			}			
			pstmt.close();
			conn.commit();
			conn.setAutoCommit(true);
		}catch(SQLException e){e.printStackTrace();
			conn.rollback();
			conn.setAutoCommit(true);
			throw e;
		}
	}
	
	/**
	   * 
	   * @param tableName 테이블명
	   * @param records 테이블 필드명과 테이블 값이 매핑되어있는 하나의 Hashtable.
	   * 
	   * insert a row into table
	   * 
	   */
	public void insertRecord(String tableName,Hashtable<String,String> record){
		String insertDml = schema.makeInsertPhrase(tableName);
		PreparedStatement pstmt = prepareStatement(insertDml);
		String[] fieldNames = null;
		int tableIdx = 0;
		
		tableIdx = this.schema.getTableIndex(tableName);
		fieldNames = schema.getFieldNames(tableIdx);
		try {
			insertRow(pstmt,fieldNames,record);
			pstmt.execute();
			pstmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void insertRow(PreparedStatement pstmt,TableBean bean,String[] fieldNames,Hashtable<String,String> record){
		String value = null;
		Class table = bean.getClass();
		
		
		try {
			for(int i=0;i<fieldNames.length;i++){
				String fieldName = fieldNames[i].split("\\s+")[0].trim();
				value = record.get(fieldName);
				//column value를 위한 이름만 필요한데 현재 넘어오는 fieldName에는 not null 등등 많은 조건이 붙어 있어서 split을 시킨다.
				try {
					if(!fieldName.equals("idx")){
						if (_DEBUG)
							System.out.println(fieldNames[i] + "\t" + value);
						if (table.getDeclaredField(fieldName)
								.getGenericType().toString().toUpperCase().contains("INT")) {							
							pstmt.setInt(i + 1, (value != null) ? Integer
									.parseInt(value) : -1);
						} else if (table.getDeclaredField(fieldName)
								.getGenericType().toString().toUpperCase()
								.contains("DOUBLE")) {							
							pstmt.setDouble(i + 1, (value != null) ? Double
									.parseDouble(value) : -1.0);
						} else {							
							pstmt
									.setString(i + 1, (value != null) ? value
											: null);
						}
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLException sqex) {
			sqex.printStackTrace();
		}
		
     }
	
	/**
	   * 
	   * @param pstmt preprocess statement
	   * @param fieldNames 테이블명에 해당하는 필드명들이 필요한 필드명만큼 나온다.
	   * @param record 테이블 필드명과 테이블 값이 매핑되어있는 하나의 Hashtable.
	   * 
	   * insert a row into table
	   * 
	   */
	public void insertRow(PreparedStatement pstmt,String[] fieldNames,Hashtable<String,String> record){
		String value = null;
		try {
			for(int i=0;i<fieldNames.length;i++){
				value = record.get(fieldNames[i].split("\\s+")[0].trim());
				//column value를 위한 이름만 필요한데 현재 넘어오는 fieldName에는 not null 등등 많은 조건이 붙어 있어서 split을 시킨다.
				pstmt.setString(i+1,value);
			}
		} catch (SQLException sqex) {
			sqex.printStackTrace();
		}
	}
	
	/**
	   * 
	   * @pram phrase 준비문(Prepared Statement)하기 위한 쿼리스트링
	   * Prepared Statement 객체를 반환한다.
	   * 
	   */
	public PreparedStatement prepareStatement(String phrase){
		PreparedStatement retPstmt = null;
		try {
			retPstmt = conn.prepareStatement(phrase);			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return retPstmt;
	}
	
	/**
	   * 
	   * @pram query 쿼리스트링(select)
	   * ResultSet 객체를 반환한다.
	   * 
	   */
	public ResultSet query(String query){
		ResultSet rs = null;
		
		try {
			Statement stmt = conn.createStatement();
			rs = stmt.executeQuery(query);			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rs;
	}
	
	
	public ArrayList<Hashtable<String,String>> query(TableBean table,String whereClause){
		ArrayList<Hashtable<String,String>> result = new ArrayList<Hashtable<String,String>>();
		Hashtable<String,String> row = null;
		String tableName = table.table;
		Field[] fields = table.getClass().getDeclaredFields();
		
		String strQuery = "select * from "+tableName+" "+whereClause+";";
		System.out.println("strQuery : "+strQuery);
		ResultSet rs = query(strQuery);
		try {
			while(rs.next()){
				row = new Hashtable<String,String>();
				for(int i=0;i<fields.length;i++){
					if(fields[i].getGenericType().toString().toUpperCase().contains("INT")){
						row.put(fields[i].getName(), rs.getInt(fields[i].getName())+"");							
					}else if(fields[i].getGenericType().toString().toUpperCase().contains("DOUBLE")){
						row.put(fields[i].getName(), rs.getDouble(fields[i].getName())+"");				
					}else{
						if(!fields[i].getName().equals("sshortid") && !fields[i].getName().equals("pDoc")){
							if(rs.getString(fields[i].getName())!=null)row.put(fields[i].getName(), rs.getString(fields[i].getName()));
						}
					}	
				}
				result.add(row);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	   * 
	   * @param table 테이블 Bean class
	   * @param records 테이블 필드명과 테이블 값이 매핑되어있는 하나의 Hashtable.
	   * @param conditions 테이블 필드명과 테이블 값이 매핑되어있는 하나의 Hashtable.
	   * 
	   * 업데이트문을 만들기 위한 테이블의 필드명과 갱신하고자 하는 값도 Hashtable에 매핑되어 있다.
	   * 헌데 값을 상수형식과는 일치시키기 위해서 이 메소드를 사용한다.
	   * 
	   */
	public void setValueFromValue(TableBean table,Hashtable<String,String> records,Hashtable<String,String> conditions){
		String dml = "update "+table.table+" set ";
		String set = "";
		Enumeration<String> fields = records.keys();
		String toField = null;
		while(fields.hasMoreElements()){
			toField = fields.nextElement();
			set+=","+toField+"="+records.get(toField);
		}
		set = set.substring(1);
		dml+=set;
		
		String where = "";
		String field = null;
		fields = conditions.keys();	
		while(fields.hasMoreElements()){
			field = fields.nextElement();
			where+="and "+field+"="+conditions.get(field)+" ";				
		}
		where = where.substring(3);
		
		dml += " where "+where;
		Statement stmt = null;
		try{
			stmt = conn.createStatement();
			stmt.executeUpdate(dml);
			
			stmt.close();
		}catch(SQLException e){e.printStackTrace();}
	}
	
	/**
	* 
	* @param dml 실행할 update 문
	*
	* executes the given update statement
	*
	*/
	public void updateBulk(String dml){
		
		Statement stmt = null;
		try{
			stmt = conn.createStatement();			
			stmt.executeUpdate(dml);
			stmt.close();
		}catch(SQLException e){e.printStackTrace();}	
	}	
	
	public void updateBulk(TableBean table,String dml){
		dml = "update "+table.table+" set b1 =b, e1 = e where status_flag = 0";
		Statement stmt = null;
		try{
			stmt = conn.createStatement();			
			stmt.executeUpdate(dml);
			stmt.close();
		}catch(SQLException e){e.printStackTrace();}	
	}
	
	/**
	   * 
	   * @param tableName 테이블명
	   * @param records 테이블 필드명과 테이블 값이 매핑되어있는 하나의 Hashtable.
	   * @param conditions 테이블 필드명과 테이블 값이 매핑되어있는 하나의 Hashtable.
	   * 
	   */
	public void updateRecord(String tableName,Hashtable<String,String> records,Hashtable<String,String> conditions){
		
		String dml = "update "+tableName+" set ";
		Enumeration<String> fieldNames = records.keys();
		String fieldName = null;
		while(fieldNames.hasMoreElements()){
			fieldName = fieldNames.nextElement();
			dml+=fieldName+" = "+records.get(fieldName)+",";
		}
		dml = dml.substring(0,dml.length()-1);
		dml+=" where ";
		fieldNames = conditions.keys();
		while(fieldNames.hasMoreElements()){
			fieldName = fieldNames.nextElement();
			dml+=fieldName+" = "+conditions.get(fieldName)+" and";
		}
		dml = dml.substring(0,dml.length()-3);			
		updateBulk(dml);
	}
	
	/**
	   * 
	   * @param tableBean 현 시점에서의 테이블 Bean class
	   * @param records 테이블 필드명과 테이블 값이 매핑되어있는 하나의 Hashtable.
	   * @param conditions 테이블 필드명과 테이블 값이 매핑되어있는 하나의 Hashtable.
	   * 
	   * 한개로 업데이트 할 때 사용하며 이 경우에는 데이터 타입을 알아야 한다.  
	   * 
	   */
	public void updateRecord(TableBean tableBean,Hashtable<String,String> records,Hashtable<String,String> conditions){
		String dml = "update "+tableBean.table+" set ";
		Enumeration<String> fieldNames = records.keys();
		String fieldName = null;
		while(fieldNames.hasMoreElements()){
			fieldName = fieldNames.nextElement();
			dml+=fieldName+" = "+records.get(fieldName)+",";
		}
		dml = dml.substring(0,dml.length()-1);
		dml+=" where ";
		ArrayList<String> conditionValues = new ArrayList<String>();
		fieldNames = conditions.keys();
		while(fieldNames.hasMoreElements()){
			
			fieldName = fieldNames.nextElement();
			
			try {				
				tableBean.getClass().getDeclaredField(fieldName);
				dml+=fieldName+" = ? and";
				conditionValues.add(conditions.get(fieldName));
			} catch (SecurityException e) {				
				e.printStackTrace();
			} catch (NoSuchFieldException e) {				
				e.printStackTrace();
			}
		}
		dml = dml.substring(0,dml.length()-3);
		
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(dml);
			for(int i=0;i<conditionValues.size();i++){
				pstmt.setString(i+1, conditionValues.get(i));
			}
			pstmt.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		
	}
	
	/**
	   * 
	   * @param tableBean 현 시점에서의 테이블 Bean class
	   * @param recordFields 테이블 필드명의 List. Preprocess문 작성을 위한 필드 값.
	   * @param records 테이블 필드명과 테이블 값이 매핑되어있는 Hashtable들의 ArrayList.
	   * @param conditionFields 테이블 필드명의 List. Preprocess문 작성을 위한 where 문의 필드 값.
	   * @param conditions 테이블 필드명과 테이블 값이 매핑되어있는 Hashtable들의 ArrayList.
	   * 여러건의 Bulk 업데이트 수행하기 += 개개인 레코드에 매칭되는 where절의 컬럼명과 값이 존재.
	   * 데이터 타입을 알아야 한다.
	   * 
	   */
	public void updateRecord(TableBean tableBean,ArrayList<String> recordFields,ArrayList<Hashtable<String,String>> records
				                           ,ArrayList<String> conditionFields,ArrayList<Hashtable<String,String>> conditions){
		
		Statement stmt = null;
		String updateDml = "";
		try{
			
			updateDml = schema.createUpdatePhrase(tableBean,recordFields,conditionFields);		
			stmt = conn.createStatement();
			stmt.execute("PRAGMA synchronous = 0");
			stmt.execute("BEGIN IMMEDIATE TRANSACTION");
			PreparedStatement pstmt = conn.prepareStatement(updateDml);
			
			Hashtable<String,String> aRecord = null;
			Hashtable<String,String> aCondition = null;
			
			for(int i=0;i<records.size();i++){
				aRecord = records.get(i);
				aCondition = conditions.get(i);			
				
				int j;
				for(j=0;j<recordFields.size();j++){
					setPreparedParam(pstmt,tableBean.getClass().getDeclaredField(recordFields.get(j)),j+1,aRecord.get(recordFields.get(j)));
				}
				//where 절의 매개변수는 set 절 매개변수 다음 위치부터 채운다.
				for(int l=0;l<conditionFields.size();l++){					
					setPreparedParam(pstmt,tableBean.getClass().getDeclaredField(conditionFields.get(l)),l+j+1,aCondition.get(conditionFields.get(l)));
				}				
				pstmt.addBatch();
				if(i%1000 == 0){					
					while(true){ 
						try{
							pstmt.executeBatch();					
							break;
						}catch(SQLException sqex){
							if(BUSY_EXCEPTION_PATTERN.matcher(sqex.getMessage()).find()){
								System.out.println("EXECUTION RETURNS [SQLITE_BUSY]. Try more....");
								continue;
							}else throw sqex;
						}
					}
				}
			}
			while(true){ 
				try{
					pstmt.executeBatch();					
					break;
				}catch(SQLException sqex){
					if(BUSY_EXCEPTION_PATTERN.matcher(sqex.getMessage()).find()){
						System.out.println("EXECUTION RETURNS [SQLITE_BUSY]. Try more....");
						continue;
					}else throw sqex;
				}
			}
			pstmt.close();	
			
	    } catch (SecurityException e) {				
		e.printStackTrace();
	    } catch (NoSuchFieldException e) {				
		e.printStackTrace();
	    } catch (SQLException e) {				
		e.printStackTrace();
	    } finally{
	    	try{stmt.execute("END TRANSACTION");stmt.close();}catch(SQLException e){e.printStackTrace();}
	    }			
    }
	
	/**
	   * 
	   * @param tableName 테이블명.
	   * @param field where 절의 field_name 값.
	   * @param value 바꿀 값.
	   * 
	   * 하나의 값만 업데이트하는 메서드
	   * 
	   */
	public void updateRecord(String tableName, String field, String value){
		
		Statement stmt = null;									
		
		try{
			stmt = conn.createStatement();
			stmt.execute("PRAGMA synchronous = 0");
			stmt.execute("BEGIN IMMEDIATE TRANSACTION");
			PreparedStatement pstmt = conn.prepareStatement("update "+tableName+" set value = ? where field_name =?");
			pstmt.setString(1,value);
			pstmt.setString(2,field);
			
			while(true){ 
				try{
					pstmt.executeUpdate();					
					break;
				}catch(SQLException sqex){
					sqex.printStackTrace();
					if(BUSY_EXCEPTION_PATTERN.matcher(sqex.getMessage()).find()){
						System.out.println("EXECUTION RETURNS [SQLITE_BUSY]. Try more....");
						continue;
					}else throw sqex;
				}
			}
			pstmt.close();	
	    } catch (SecurityException e) {				
		e.printStackTrace();
	    } catch (SQLException e) {				
		e.printStackTrace();
	    } finally{
	    	try{stmt.execute("END TRANSACTION");stmt.close();}catch(SQLException e){e.printStackTrace();}
	    }
	}	
	
	/**
	   * 
	   * @param tableBean 현 시점에서의 테이블 Bean class
	   * @param recordFields 테이블 필드명의 List. Preprocess문 작성을 위한 where 문의 필드 값.
	   * @param records 테이블 필드명과 테이블 값이 매핑되어있는 Hashtable의 ArrayList.
	   * perform bulk update
	   * 
	   */
	public void updateRecord(TableBean tableBean,ArrayList<String> recordFields,ArrayList<Hashtable<String,String>> records){		
		
		Statement stmt = null;									
		
		try{
			stmt = conn.createStatement();
			stmt.execute("PRAGMA synchronous = 0");
			stmt.execute("BEGIN IMMEDIATE TRANSACTION");
			
			String phrasePstmt = schema.createUpdatePhrase(tableBean,recordFields);
			if(_DEBUG)System.out.println("update phrase : "+phrasePstmt);						
			PreparedStatement pstmt = conn.prepareStatement(schema.createUpdatePhrase(tableBean,recordFields));
			Hashtable<String,String> singleRecord = null;
			String field = null;
			for(int i=0;i<records.size();i++){
				singleRecord = records.get(i);
				
				for(int j=0;j<recordFields.size();j++){						
						field = recordFields.get(j);
						String strField = tableBean.getClass().getDeclaredField(recordFields.get(j)).toString();
						if(_DEBUG)System.out.println(field+"\t"+strField);
						setPreparedParam(pstmt,tableBean.getClass().getDeclaredField(recordFields.get(j)),j+1,singleRecord.get(recordFields.get(j)));
				}
				pstmt.addBatch();																	
			}						
			while(true){ 
				try{
					pstmt.executeBatch();					
					break;
				}catch(SQLException sqex){
					sqex.printStackTrace();
					if(BUSY_EXCEPTION_PATTERN.matcher(sqex.getMessage()).find()){
						System.out.println("EXECUTION RETURNS [SQLITE_BUSY]. Try more....");
						continue;
					}else throw sqex;
				}
			}
			pstmt.close();	
	    } catch (SecurityException e) {				
		e.printStackTrace();
	    }  catch (NoSuchFieldException e) {				
		e.printStackTrace();
	    } catch (SQLException e) {				
		e.printStackTrace();
	    } finally{
	    	try{stmt.execute("END TRANSACTION");stmt.close();}catch(SQLException e){e.printStackTrace();}
	    }
		
    }
	
	/**
	   * 
	   * @param pstmt preprocess statement
	   * @param field 매개변수의 데이터 타입을 알기 위한 Bean class의 필드.
	   * @param paramIndex prepared statement의 매개변수 위치
	   * @param value 필드에 들어갈 실제 값.
	   *
	   * set a prepared statement parameter according to the field type
	   * 
	   */
	public void setPreparedParam(PreparedStatement pstmt,Field field,int paramIndex,String value){
		try{
			if(field.getGenericType().toString().toUpperCase().contains("STRING")){			
	
				pstmt.setString(paramIndex,value);	
			}
			if(field.getGenericType().toString().toUpperCase().contains("INT")){
				pstmt.setInt(paramIndex,Integer.parseInt(value));
			}
			if(field.getGenericType().toString().toUpperCase().contains("DOUBLE")){
				pstmt.setDouble(paramIndex,Double.parseDouble(value));
			}
		}catch(SQLException e){e.printStackTrace();}
	}	
	
	/**
	   * 
	   * @param bean 현 시점에서의 테이블 Bean class
	   * @param andFields and 로 연결된 where 절의 조건
	   * @param orFields or 로 연결된 where 절의 조건
	   * 한개 삭제 or 여러개 삭제 
	   * 
	   */
	public void delete(TableBean bean,ArrayList<Hashtable<String,String>> andFields,ArrayList<Hashtable<String,String>> orFields){
		
		String dml = "delete from "+bean.table;
		String key = null;
		String andWhere = "";
		ArrayList<String> whereValues = new ArrayList<String>();
		Hashtable<String,String> tmpTable = null;
		for(int i=0;i<andFields.size();i++){
			tmpTable = andFields.get(i);
			Enumeration<String> fields = tmpTable.keys();
			while(fields.hasMoreElements()){
				key = fields.nextElement();
				andWhere+=key+" = ? and ";
				whereValues.add(tmpTable.get(key));
			}			
		}		
		if(andFields.size()>0)andWhere = " ( "+andWhere.trim().substring(0,andWhere.length()-4)+" ) ";

		String orWhere = ""; 
		for(int i=0;i<orFields.size();i++){
			tmpTable = orFields.get(i);
			Enumeration<String> fields = tmpTable.keys();
			while(fields.hasMoreElements()){
				key = fields.nextElement();				
				orWhere+=key+" = ? or ";
				whereValues.add(tmpTable.get(key));
			}			
		}
		if(orFields.size()>0)orWhere = " ( "+orWhere.trim().substring(0,orWhere.length()-3)+" ) ";
		
		if(andFields.size()>0 || orFields.size()>0){
			dml+=" where ";
			if(andFields.size()<=0){
				dml+=orWhere;
			}else{
				dml+=andWhere;
				if(orFields.size()>0){
					dml+=" and ";
					dml+=orWhere;
				}
			}
		}
		
		PreparedStatement pstmt = null;
		try{
			pstmt = conn.prepareStatement(dml);
			for(int i=0;i<whereValues.size();i++){
				pstmt.setString(i+1, whereValues.get(i));
			}
			pstmt.execute();
		}catch(SQLException e){e.printStackTrace();}
	}
	
	/**
	   * 
	   * @param bean 현 시점에서의 테이블 Bean class
	   * @param where 조건절
	   * 조건절은 WHERE 단어까지 포함한 상태로 넘어와서 그대로 붙는다.
	   * 
	   */
	public void deleteRow(TableBean bean,String where){
		String dml = "delete from "+bean.table+" "+where;
		if(_DEBUG)System.out.println("delete phrase : "+dml);
		Statement stmt = null;
		try{
			stmt = conn.createStatement();
			stmt.execute(dml);
		}catch(SQLException e){e.printStackTrace();}		
	}
	
	/**
	   * 
	   * @param stmt SQL문을 보낼 stmt
	   * @param tableName 테이블 이름
	   * @param columns 인덱스가 될 녀석들. List
	   * 주어진 리스트의 column 순서대로 인덱스를 생성한다.
	   * 
	   */
	public String createIndex(Statement stmt,String tableName,ArrayList<String> columns){
		
		String idx_columns = "";
		String index = "_idx";
		for(int i=0;i<columns.size();i++){
			idx_columns+=", "+columns.get(i);
		}
		try {
			stmt.execute("create index if not exists "+index+" on "+tableName+" ("+idx_columns.substring(1)+")");
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		return index;
	}
	
	/**
	   * 
	   * @param stmt SQL문을 보낼 stmt
	   * @param indexName 인덱스 이름
	   * 해당하는 인덱스가 있으면 drop한다.
	   * 
	   */
	public void dropIndex(Statement stmt,String indexName){
		try {
			stmt.execute("drop index if exists "+indexName);
		} catch (SQLException e) {
			e.printStackTrace();
		}			
	}
	
}
