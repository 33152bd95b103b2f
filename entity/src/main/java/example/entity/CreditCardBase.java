/*
 * Holds the persistent fields of a credit card entity, writes them out as XML, and builds fixed
 * sample CreditCard objects for tests. getXML reads each scalar property back by name through
 * BeanUtils, so the names passed there must keep matching the getters below. The static test
 * builders create their objects on first call and cache them in static fields, so every caller
 * shares the same instances. getTestClassMany reuses the zero and one objects as its first two
 * entries and takes its length from getTestCollectionSize.
 */
package example.entity;

import java.util.Collection;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.exception.XMLBeanException;
import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.XMLBean;
import org.dentaku.services.persistence.XMLUtil;
import org.dom4j.Element;

/**
 * Base class for CreditCards.
 */
public abstract class CreditCardBase extends ModelEntity implements XMLBean  {

	/**
	 * Appends one CreditCard element under el and gives it one child per scalar property, each
	 * read through BeanUtils as a String; the invoices and cardCompanyPhone links are not written.
	 * Any reflection or XML failure is rethrown as XMLBeanException, and children added before the
	 * failure stay in the element.
	 */
	public void getXML(Element el) throws XMLBeanException {
		try {
			Element child;
			child = el.addElement("CreditCard");
			
			XMLUtil.addChild(child, "id", BeanUtils.getSimpleProperty(this, "id"));
			XMLUtil.addChild(child, "cardName", BeanUtils.getSimpleProperty(this, "cardName"));
			XMLUtil.addChild(child, "cardType", BeanUtils.getSimpleProperty(this, "cardType"));
			XMLUtil.addChild(child, "cardNumber", BeanUtils.getSimpleProperty(this, "cardNumber"));
			XMLUtil.addChild(child, "expMonth", BeanUtils.getSimpleProperty(this, "expMonth"));
			XMLUtil.addChild(child, "expYear", BeanUtils.getSimpleProperty(this, "expYear"));
			// The property name CVV matches getCVV because bean introspection leaves a name
			// unchanged when its first two letters are capitals.
			XMLUtil.addChild(child, "CVV", BeanUtils.getSimpleProperty(this, "CVV"));
			XMLUtil.addChild(child, "cardCompanyName", BeanUtils.getSimpleProperty(this, "cardCompanyName"));
			
		} catch(Exception e) {
			throw new XMLBeanException("error creating DOM", e);
		}
	}

	public void setXML(Element el) throws XMLBeanException {
	}

	protected Object id;
	protected String cardName;
	protected String cardType;
	protected String cardNumber;
	protected String expMonth;
	protected String expYear;
	protected String cVV;
	protected String cardCompanyName;

	public Object getId() {
		return this.id;
	}
	public void setId(Object newValue) {
		this.id = newValue;
	}
	public String getCardName() {
		return this.cardName;
	}
	public void setCardName(String newValue) {
		this.cardName = newValue;
	}
	public String getCardType() {
		return this.cardType;
	}
	public void setCardType(String newValue) {
		this.cardType = newValue;
	}
	public String getCardNumber() {
		return this.cardNumber;
	}
	public void setCardNumber(String newValue) {
		this.cardNumber = newValue;
	}
	public String getExpMonth() {
		return this.expMonth;
	}
	public void setExpMonth(String newValue) {
		this.expMonth = newValue;
	}
	public String getExpYear() {
		return this.expYear;
	}
	public void setExpYear(String newValue) {
		this.expYear = newValue;
	}
	public String getCVV() {
		return this.cVV;
	}
	public void setCVV(String newValue) {
		this.cVV = newValue;
	}
	public String getCardCompanyName() {
		return this.cardCompanyName;
	}
	public void setCardCompanyName(String newValue) {
		this.cardCompanyName = newValue;
	}

	/**
	 * Not part of the XML output; the test builders set it to an empty list, to the invoice
	 * one-collection, or to the list from InvoiceBase.getTestClassMany().
	 */
	private Collection invoices;

	public Collection getInvoices() {
		return invoices;
	}

	public void setInvoices( Collection invoices) {
		this.invoices = invoices;
	}

	private Telephone cardCompanyPhone;

	public Telephone getCardCompanyPhone() {
		return this.cardCompanyPhone;
	}

	public void setCardCompanyPhone(Telephone cardCompanyPhone) {
		this.cardCompanyPhone = cardCompanyPhone;
	}
	// test data for Unit (Integration) Tests
	private static CreditCard zeroObject;

	// test data for Unit (Integration) Tests
	public static CreditCard getTestClassZero() {
		// Built only once, with id 0, an empty invoices list and no card company phone; every
		// string field holds its own property name as a sample value.
		if(zeroObject == null) {
			zeroObject = new CreditCard();
			zeroObject.setId(new Long(0L));
			zeroObject.setCardName("cardName");
			zeroObject.setCardType("cardType");
			zeroObject.setCardNumber("cardNumber");
			zeroObject.setExpMonth("expMonth");
			zeroObject.setExpYear("expYear");
			zeroObject.setCVV("CVV");
			zeroObject.setCardCompanyName("cardCompanyName");
			final java.util.Collection invoicesCol = new java.util.ArrayList(0);
			zeroObject.setInvoices(invoicesCol);
		}
		return zeroObject;
	}

	private static CreditCard oneObject;
	public static CreditCard getTestClassOne() {
		if(oneObject == null) {
			oneObject = new CreditCard();
			oneObject.setId(new Long(1L));
			oneObject.setCardName("cardName");
			oneObject.setCardType("cardType");
			oneObject.setCardNumber("cardNumber");
			oneObject.setExpMonth("expMonth");
			oneObject.setExpYear("expYear");
			oneObject.setCVV("CVV");
			oneObject.setCardCompanyName("cardCompanyName");
			// Links this card to the invoice and telephone test data, so those builders run on the
			// first call here.
			oneObject.setInvoices(InvoiceBase.getTestClassOneCollection());
			oneObject.setCardCompanyPhone(TelephoneBase.getTestClassOne());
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
			// The finished list has exactly getTestCollectionSize entries: the shared zero and one
			// objects at ids 0 and 1, then new cards for ids 2 up to size minus one. For a size of
			// 5 that gives ids 0 to 4.
			manyObject = new java.util.ArrayList(getTestCollectionSize());
			manyObject.add(getTestClassZero());
			manyObject.add(getTestClassOne());
			for(int i = 2; i < getTestCollectionSize(); i++) {
				final CreditCard obj = new CreditCard();
				obj.setId(new Long(i));
				obj.setCardName("cardName");
				obj.setCardType("cardType");
				obj.setCardNumber("cardNumber");
				obj.setExpMonth("expMonth");
				obj.setExpYear("expYear");
				obj.setCVV("CVV");
				obj.setCardCompanyName("cardCompanyName");
				obj.setInvoices(InvoiceBase.getTestClassMany());

				obj.setCardCompanyPhone(TelephoneBase.getTestClassOne());

				manyObject.add(obj);
			}
		}
		return manyObject;
	}
	/**
	 * Caches the CreditCard Class once the first size request loads it. The size is floorMod of
	 * the name's hash by 98, plus 2. floorMod keeps a negative hash non-negative, so a hash of -5
	 * gives 93 and a size of 95.
	 */
	static Class creditCardClass;
	// size derived from the entity class hash code
	public static int getTestCollectionSize() {
		// The class name's hash is the same in every run; the size lies in 2..99, ids 0 to size-1.
		return Math.floorMod(((creditCardClass == null) ? (creditCardClass = loadClass("example.entity.CreditCard")) : creditCardClass).getName().hashCode(), 98) + 2;
	}
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * same message, so callers need no throws clause.
	 */
	static Class loadClass(String clazz) {
		try {
			return Class.forName(clazz);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
