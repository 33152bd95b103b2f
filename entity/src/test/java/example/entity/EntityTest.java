/*
 * Tests the entity classes without a database. They check the XML that getXML writes and how its
 * failures are wrapped, the arithmetic of Invoice.compute, and the links and collection sizes of
 * the static test fixtures.
 */
package example.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dentaku.services.exception.XMLBeanException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class EntityTest {

	/**
	 * Each call makes a fresh document, so tests never share elements.
	 */
	private static Element root() {
		return DocumentHelper.createDocument().addElement("root");
	}

	@Test
	public void getXMLWritesOneChildPerScalarProperty() throws Exception {
		Element root = root();
		// Four entities are written under one root, each as a child named after its class, which
		// is how they are looked up below.
		CustomerBase.getTestClassZero().getXML(root);
		CreditCardBase.getTestClassZero().getXML(root);
		AddressBase.getTestClassZero().getXML(root);
		PersonBase.getTestClassZero().getXML(root);

		Element customer = root.element("Customer");
		// Exactly five children are expected: the zero fixture's id reads 0, and string properties
		// hold their own names, for example companyName.
		assertEquals(5, customer.elements().size());
		assertEquals("0", customer.elementText("id"));
		assertEquals("companyName", customer.elementText("companyName"));
		// Customer and Person are both checked for the absence of the two password elements.
		for (Element secretHolder : new Element[] { customer, root.element("Person") }) {
			assertNull(secretHolder.element("passwordHash"));
			assertNull(secretHolder.element("passwordHint"));
		}
		assertEquals("CVV", root.element("CreditCard").elementText("CVV"));
		// Boolean properties are written as text, and the zero fixture's visible is false.
		assertEquals("false", root.element("Address").elementText("visible"));
	}

	@Test
	public void getXMLFailureComesBackAsXMLBeanException() {
		try {
			// A null parent makes getXML fail, and the failure must arrive as XMLBeanException
			// with the NullPointerException as its cause.
			CustomerBase.getTestClassZero().getXML(null);
			fail("expected XMLBeanException");
		} catch (XMLBeanException e) {
			assertTrue(e.getCause() instanceof NullPointerException);
		}
	}

	@Test
	public void computeTotalsTheLineItemsAndTax() {
		LineItem pens = new LineItem();
		pens.setPrice(new BigDecimal("2.50"));
		pens.setQuantity(4);
		LineItem paper = new LineItem();
		paper.setPrice(new BigDecimal("10.00"));
		// The quantity is fractional: 10.00 × 1.5 = 15.00, while the pens give 2.50 × 4 = 10.00.
		paper.setQuantity(1.5);
		Invoice invoice = new Invoice();
		invoice.setLineItems(Arrays.asList(pens, paper));
		invoice.setTaxTotal(new BigDecimal("1.25"));

		invoice.compute();

		// compareTo is used because BigDecimal.equals also compares scale, and 10.00 from 2.50 × 4
		// has scale 2 while 10 has scale 0.
		assertEquals(0, new BigDecimal("10").compareTo(pens.getAmount()));
		// The subTotal is 10 + 15 = 25, and the total adds the 1.25 tax to give 26.25.
		assertEquals(0, new BigDecimal("25").compareTo(invoice.getSubTotal()));
		assertEquals(0, new BigDecimal("26.25").compareTo(invoice.getTotal()));
	}

	@Test
	public void invoiceFixturesAreLinkedBothWays() {
		// The one-fixtures are wired to each other, so every back reference must return this very
		// instance.
		Invoice invoice = InvoiceBase.getTestClassOne();

		assertSame(invoice, invoice.getCustomer().getInvoices().iterator().next());
		LineItem item = (LineItem) invoice.getLineItems().iterator().next();
		assertSame(invoice, item.getInvoice());
		assertSame(invoice, invoice.getCreditCard().getInvoices().iterator().next());
		// The Telephone and ShippingMethod fixtures are cached statics, so a fresh call yields the
		// same object.
		assertSame(TelephoneBase.getTestClassOne(), invoice.getCreditCard().getCardCompanyPhone());
		assertSame(ShippingMethodBase.getTestClassOne(), invoice.getShippingMethod());

		List many = InvoiceBase.getTestClassMany();
		// The many list holds the zero fixture first and the one fixture second.
		assertSame(InvoiceBase.getTestClassZero(), many.get(0));
		assertSame(invoice, many.get(1));
	}

	@Test
	public void eachManyFixtureHoldsItsCollectionSize() throws Exception {
		List<Integer> sizes = new ArrayList<>();
		for (String name : "Address Associate Country CreditCard CreditCardCharge Customer Invoice LineItem Login Person SKU SalesTax".split(" ")) {
			// Each Base class is reached by name; invoke(null) works because these methods are
			// static.
			Class base = Class.forName("example.entity." + name + "Base");
			int size = (Integer) base.getMethod("getTestCollectionSize").invoke(null);
			// The entity name is the assertion message, so a failure names the class.
			assertEquals(name, size, ((List) base.getMethod("getTestClassMany").invoke(null)).size());
			sizes.add(size);
		}
		// The sizes are fixed values, so any change to a fixture's collection size fails here.
		assertEquals("the same sizes in every run", Arrays.asList(27, 61, 3, 94, 74, 5, 84, 24, 28, 86, 54, 98), sizes);
	}
}
