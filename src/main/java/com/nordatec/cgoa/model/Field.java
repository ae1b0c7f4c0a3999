/*
 * Describes one form field as a bean of many integer settings and string settings, all reached
 * through plain getters and setters. Its only logic is its natural ordering: compareTo ranks
 * fields by fieldOrder ascending, so sorting a list of Field puts lower order values first.
 * Integer members default to 0 and string members to null when never set.
 */
package com.nordatec.cgoa.model;

/**
 * Ordering depends on fieldOrder alone, and equals is not overridden. A TreeSet or TreeMap keyed
 * by Field therefore keeps just one of several fields that share an order value.
 */
public class Field implements Comparable<Field> {
	private int allownewvalue;
	private int allownull;
	private String defaultname;
	private String defaultvalue;
	private String dictid;
	private String dictname;
	private int datatype;
	private String doccoderule;
	private int encryptflag;
	private String event;
	/**
	 * This is the only member compareTo reads. Two fields with the same value compare as equal, so
	 * a stable sort such as Collections.sort keeps them in their input order.
	 */
	private int fieldOrder;
	private String field;
	private String fieldName;
	private String fielddbsource;
	private String id;
	private int inputtype;
	private int isdefrelation;
	private int isrealfield;
	private int selecttype;
	private int sieraltype;
	private int signflag;
	private String mapMode;
	private String note;
	private String onblur;
	private String onchange;
	private String onclick;
	private String rfieldid;
	private String rfieldname;
	private int txtlinenum;
	private String sqlvalue;

	/**
	 * The integer-valued accessors come first and the string-valued ones after; each is a direct
	 * read or write of its field with no checks.
	 */
	public int getAllownewvalue() {
		return allownewvalue;
	}

	public void setAllownewvalue(int allownewvalue) {
		this.allownewvalue = allownewvalue;
	}

	public int getAllownull() {
		return allownull;
	}

	public void setAllownull(int allownull) {
		this.allownull = allownull;
	}

	public int getDatatype() {
		return datatype;
	}

	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}

	public int getEncryptflag() {
		return encryptflag;
	}

	public void setEncryptflag(int encryptflag) {
		this.encryptflag = encryptflag;
	}

	public int getFieldOrder() {
		return fieldOrder;
	}

	public void setFieldOrder(int fieldOrder) {
		this.fieldOrder = fieldOrder;
	}

	public int getInputtype() {
		return inputtype;
	}

	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}

	public int getIsdefrelation() {
		return isdefrelation;
	}

	public void setIsdefrelation(int isdefrelation) {
		this.isdefrelation = isdefrelation;
	}

	public int getIsrealfield() {
		return isrealfield;
	}

	public void setIsrealfield(int isrealfield) {
		this.isrealfield = isrealfield;
	}

	public int getSelecttype() {
		return selecttype;
	}

	public void setSelecttype(int selecttype) {
		this.selecttype = selecttype;
	}

	public int getSieraltype() {
		return sieraltype;
	}

	public void setSieraltype(int sieraltype) {
		this.sieraltype = sieraltype;
	}

	public int getSignflag() {
		return signflag;
	}

	public void setSignflag(int signflag) {
		this.signflag = signflag;
	}

	public int getTxtlinenum() {
		return txtlinenum;
	}

	public void setTxtlinenum(int txtlinenum) {
		this.txtlinenum = txtlinenum;
	}

	/**
	 * Any of these string getters may return null when the matching setter was never called.
	 */
	public String getDefaultname() {
		return defaultname;
	}

	public void setDefaultname(String defaultname) {
		this.defaultname = defaultname;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	public String getDictid() {
		return dictid;
	}

	public void setDictid(String dictid) {
		this.dictid = dictid;
	}

	public String getDictname() {
		return dictname;
	}

	public void setDictname(String dictname) {
		this.dictname = dictname;
	}

	public String getDoccoderule() {
		return doccoderule;
	}

	public void setDoccoderule(String doccoderule) {
		this.doccoderule = doccoderule;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFielddbsource() {
		return fielddbsource;
	}

	public void setFielddbsource(String fielddbsource) {
		this.fielddbsource = fielddbsource;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMapMode() {
		return mapMode;
	}

	public void setMapMode(String mapMode) {
		this.mapMode = mapMode;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOnblur() {
		return onblur;
	}

	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}

	public String getOnchange() {
		return onchange;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public String getRfieldid() {
		return rfieldid;
	}

	public void setRfieldid(String rfieldid) {
		this.rfieldid = rfieldid;
	}

	public String getRfieldname() {
		return rfieldname;
	}

	public void setRfieldname(String rfieldname) {
		this.rfieldname = rfieldname;
	}

	public String getSqlvalue() {
		return sqlvalue;
	}

	public void setSqlvalue(String sqlvalue) {
		this.sqlvalue = sqlvalue;
	}

	/**
	 * The result is the plain difference of the two order values. For example, this at 3 and other
	 * at 7 gives -4, so this field sorts first. A null other throws NullPointerException.
	 */
	@Override
	public int compareTo(Field other) {
		return this.fieldOrder - other.fieldOrder;
	}

}
