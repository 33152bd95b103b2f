/*
 * Holds the persistent result fields of a credit card charge, writes them out as XML, and builds
 * fixed sample CreditCardCharge objects for tests. getXML reads each scalar property back by name
 * through BeanUtils, so those names must keep matching the getters below. The static test builders
 * create their objects lazily and cache them, so callers share the same instances.
 * getTestClassMany starts with the zero and one objects and takes its length from
 * getTestCollectionSize.
 */
package example.entity;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.exception.XMLBeanException;
import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.XMLBean;
import org.dentaku.services.persistence.XMLUtil;
import org.dom4j.Element;

/**
 * Base class for CreditCardCharges.
 */
public abstract class CreditCardChargeBase extends ModelEntity implements XMLBean {

	/**
	 * Adds one CreditCardCharge element under el with one child per scalar property, each read
	 * through BeanUtils as a String; the invoice link is not written. Any failure becomes an
	 * XMLBeanException, and children added before it stay in place.
	 */
	public void getXML(Element el) throws XMLBeanException {
		try {
			Element child;
			child = el.addElement("CreditCardCharge");
			
			XMLUtil.addChild(child, "id", BeanUtils.getSimpleProperty(this, "id"));
			XMLUtil.addChild(child, "time", BeanUtils.getSimpleProperty(this, "time"));
			XMLUtil.addChild(child, "ref", BeanUtils.getSimpleProperty(this, "ref"));
			XMLUtil.addChild(child, "approved", BeanUtils.getSimpleProperty(this, "approved"));
			XMLUtil.addChild(child, "code", BeanUtils.getSimpleProperty(this, "code"));
			XMLUtil.addChild(child, "error", BeanUtils.getSimpleProperty(this, "error"));
			XMLUtil.addChild(child, "ordernum", BeanUtils.getSimpleProperty(this, "ordernum"));
			XMLUtil.addChild(child, "avsCode", BeanUtils.getSimpleProperty(this, "avsCode"));
			XMLUtil.addChild(child, "payservcode", BeanUtils.getSimpleProperty(this, "payservcode"));
			
		} catch(Exception e) {
			throw new XMLBeanException("error creating DOM", e);
		}
	}

	public void setXML(Element el) throws XMLBeanException {
	}

	protected Object id;
	protected String time;
	protected String ref;
	protected String approved;
	protected String code;
	protected String error;
	protected String ordernum;
	protected String avsCode;
	protected String payservcode;

	public Object getId() {
		return this.id;
	}
	public void setId(Object newValue) {
		this.id = newValue;
	}
	public String getTime() {
		return this.time;
	}
	public void setTime(String newValue) {
		this.time = newValue;
	}
	public String getRef() {
		return this.ref;
	}
	public void setRef(String newValue) {
		this.ref = newValue;
	}
	public String getApproved() {
		return this.approved;
	}
	public void setApproved(String newValue) {
		this.approved = newValue;
	}
	public String getCode() {
		return this.code;
	}
	public void setCode(String newValue) {
		this.code = newValue;
	}
	public String getError() {
		return this.error;
	}
	public void setError(String newValue) {
		this.error = newValue;
	}
	public String getOrdernum() {
		return this.ordernum;
	}
	public void setOrdernum(String newValue) {
		this.ordernum = newValue;
	}
	public String getAvsCode() {
		return this.avsCode;
	}
	public void setAvsCode(String newValue) {
		this.avsCode = newValue;
	}
	public String getPayservcode() {
		return this.payservcode;
	}
	public void setPayservcode(String newValue) {
		this.payservcode = newValue;
	}
	/**
	 * The invoice this charge is linked to; it stays null on the zero test object.
	 */
	private Invoice invoice;

	public Invoice getInvoice() {
		return this.invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	// test data for Unit (Integration) Tests
	private static CreditCardCharge zeroObject;

	// test data for Unit (Integration) Tests
	public static CreditCardCharge getTestClassZero() {
		// Created only once, with id 0 and no invoice; every string field holds its own property
		// name as a sample value.
		if(zeroObject == null) {
			zeroObject = new CreditCardCharge();
			zeroObject.setId(new Long(0L));
			zeroObject.setTime("time");
			zeroObject.setRef("ref");
			zeroObject.setApproved("approved");
			zeroObject.setCode("code");
			zeroObject.setError("error");
			zeroObject.setOrdernum("ordernum");
			zeroObject.setAvsCode("avsCode");
			zeroObject.setPayservcode("payservcode");
		}
		return zeroObject;
	}

	private static CreditCardCharge oneObject;
	public static CreditCardCharge getTestClassOne() {
		if(oneObject == null) {
			oneObject = new CreditCardCharge();
			oneObject.setId(new Long(1L));
			oneObject.setTime("time");
			oneObject.setRef("ref");
			oneObject.setApproved("approved");
			oneObject.setCode("code");
			oneObject.setError("error");
			oneObject.setOrdernum("ordernum");
			oneObject.setAvsCode("avsCode");
			oneObject.setPayservcode("payservcode");
			// Pulls in the invoice test data, so the InvoiceBase builder runs on the first call
			// here.
			oneObject.setInvoice(InvoiceBase.getTestClassOne());
		}
		return oneObject;
	}

	private static java.util.List oneCollection;
	public static java.util.List getTestClassOneCollection() {
		if(oneCollection == null) {
			oneCollection = new java.util.ArrayList(1);
			// Holds the same instance that getTestClassOne returns, not a copy.
			oneCollection.add(getTestClassOne());
		}
		return oneCollection;
	}

	private static java.util.List manyObject;
	public static java.util.List getTestClassMany() {
		if(manyObject == null) {
			// The list's capacity and final length both equal getTestCollectionSize. Entries 0 and
			// 1 are the shared zero and one objects, and the loop adds new charges for ids 2 up to
			// size minus one, each linked to InvoiceBase.getTestClassOne().
			manyObject = new java.util.ArrayList(getTestCollectionSize());
			manyObject.add(getTestClassZero());
			manyObject.add(getTestClassOne());
			for(int i = 2; i < getTestCollectionSize(); i++) {
				final CreditCardCharge obj = new CreditCardCharge();
				obj.setId(new Long(i));
				obj.setTime("time");
				obj.setRef("ref");
				obj.setApproved("approved");
				obj.setCode("code");
				obj.setError("error");
				obj.setOrdernum("ordernum");
				obj.setAvsCode("avsCode");
				obj.setPayservcode("payservcode");
				obj.setInvoice(InvoiceBase.getTestClassOne());
				manyObject.add(obj);
			}
		}
		return manyObject;
	}
	/**
	 * Caches the CreditCardCharge Class once the first size request loads it. For example, a name
	 * hash of 200 gives floorMod 4 and a size of 6.
	 */
	static Class creditCardChargeClass;
	// size derived from the entity class hash code
	public static int getTestCollectionSize() {
		// The class name's hash is the same in every run; the size lies in 2..99.
		return Math.floorMod(((creditCardChargeClass == null) ? (creditCardChargeClass = loadClass("example.entity.CreditCardCharge")) : creditCardChargeClass).getName().hashCode(), 98) + 2;
	}
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * same message.
	 */
	static Class loadClass(String clazz) {
		try {
			return Class.forName(clazz);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
