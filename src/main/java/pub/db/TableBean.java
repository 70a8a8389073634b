package pub.db;

/**
 * Base of the table row beans. table names the database table the bean maps to.
 */
public abstract class TableBean {

	public String table = null;

	public abstract void setRecord(String data);
}
