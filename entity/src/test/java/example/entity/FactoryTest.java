/*
 * Integration tests that push entities through their factories into a Hibernate database. A single
 * SessionFactory, built once for the class, gives each save and each load its own session. A round
 * trip is judged by comparing the XML each entity writes, leaving out the id. A second test checks
 * that lookup by abbreviation filters the rows.
 */
package example.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.cfg.Configuration;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.PersistenceFactory;
import org.dentaku.services.persistence.PersistenceManager;
import org.dentaku.services.persistence.XMLBean;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each factory saves through Hibernate and loads back in a new session. */
public class FactoryTest {

	private static SessionFactory sessions;

	@BeforeClass
	public static void buildSessionFactory() throws Exception {
		sessions = new Configuration().configure().buildSessionFactory();
	}

	/** Saves create(src) in one session and returns it, after loading it in another, with its copy. */
	private static ModelEntity[] saveAndLoad(PersistenceFactory factory, Object src) throws Exception {
		// The save is committed and its session closed before the load, so the load reads from the
		// database and not from the first session's cache.
		Session session = sessions.openSession();
		Transaction tx = session.beginTransaction();
		factory.setManager(new PersistenceManager(session));
		ModelEntity saved = factory.create(src);
		tx.commit();
		session.close();
		session = sessions.openSession();
		// The factory is rebound to the new session, because the old manager's session is closed.
		factory.setManager(new PersistenceManager(session));
		// The lookup uses the saved entity's id; the result holds the saved entity at index 0 and
		// the loaded one at index 1.
		ModelEntity loaded = factory.findByPrimaryKey((Serializable) id(saved));
		session.close();
		return new ModelEntity[] { saved, loaded };
	}

	private static Object id(Object entity) throws Exception {
		// ModelEntity declares no getId, so the method is found by reflection on the runtime
		// class.
		return entity.getClass().getMethod("getId").invoke(entity);
	}

	/** The XML of an entity's scalar properties, less its id. */
	private static List<String> fields(Object entity) throws Exception {
		// A throwaway root leaves this entity's element as its only child, at index 0.
		Element root = DocumentHelper.createDocument().addElement("root");
		((XMLBean) entity).getXML(root);
		List<String> fields = new ArrayList<>();
		for (Iterator i = ((Element) root.elements().get(0)).elementIterator(); i.hasNext();) {
			Element field = (Element) i.next();
			// The id is skipped because the source and the loaded copy are expected to carry
			// different ids.
			if (!field.getName().equals("id")) {
				// Entries read name=text, for example visible=true, in element order, so two lists
				// compare property by property.
				fields.add(field.getName() + "=" + field.getText());
			}
		}
		return fields;
	}

	@Test
	public void eachFactorySavesACopyAndLoadsItBack() throws Exception {
		// One fixed timestamp feeds every date field, so the source text and the loaded text can
		// match exactly.
		Timestamp day = Timestamp.valueOf("2026-12-16 10:30:00");
		Address address = new Address();
		// copyProperties(dest, src) copies the zero fixture into a new Address; visible is then
		// set true, unlike the fixture's false.
		BeanUtils.copyProperties(address, AddressBase.getTestClassZero());
		address.setVisible(true);
		// Invoice, LineItem and Login are filled by hand with decimals and timestamps instead of
		// coming from fixtures.
		Invoice invoice = new Invoice();
		invoice.setTxnDate(day);
		invoice.setDueDate(day);
		invoice.setShipDate(day);
		invoice.setTaxTotal(new BigDecimal("1.25"));
		invoice.setSubTotal(new BigDecimal("25.00"));
		invoice.setTotal(new BigDecimal("26.25"));
		LineItem item = new LineItem();
		item.setQuantity(1.5);
		item.setShipDate(day);
		// The amount is consistent with price × quantity, 10.00 × 1.5 = 15.00, although calculate
		// is never called here.
		item.setAmount(new BigDecimal("15.00"));
		item.setPrice(new BigDecimal("10.00"));
		Login login = new Login();
		login.setSessionStarted(day);
		login.setSessionEnded(day);
		SKU sku = new SKU();
		BeanUtils.copyProperties(sku, SKUBase.getTestClassZero());
		sku.setShipWeight(2.5);
		sku.setPrice(new BigDecimal("9.99"));

		// Each case pairs a factory with the source object handed to its create.
		Object[][] cases = { { new AddressFactory(), address },
				{ new AssociateFactory(), AssociateBase.getTestClassZero() },
				{ new CountryFactory(), CountryBase.getTestClassZero() },
				{ new CreditCardFactory(), CreditCardBase.getTestClassZero() },
				{ new CreditCardChargeFactory(), CreditCardChargeBase.getTestClassZero() },
				{ new CustomerFactory(), CustomerBase.getTestClassZero() }, { new InvoiceFactory(), invoice },
				{ new LineItemFactory(), item }, { new LoginFactory(), login },
				{ new PersonFactory(), PersonBase.getTestClassZero() }, { new SKUFactory(), sku } };
		for (Object[] c : cases) {
			ModelEntity[] savedAndLoaded = saveAndLoad((PersistenceFactory) c[0], c[1]);
			String name = c[1].getClass().getSimpleName();
			// The loaded entity must be exactly the source's class.
			assertEquals(name, c[1].getClass(), savedAndLoaded[1].getClass());
			assertNotNull(name, id(savedAndLoaded[1]));
			// The saved and loaded ids must agree; the next check shows create gave the copy an id
			// different from the source's.
			assertEquals(name, id(savedAndLoaded[0]), id(savedAndLoaded[1]));
			assertNotEquals(name, id(c[1]), id(savedAndLoaded[1]));
			// Every property other than id must come back with the same text.
			assertEquals(name, fields(c[1]), fields(savedAndLoaded[1]));
		}
	}

	@Test
	public void findByCountryAbbrReturnsOnlyThatAbbreviation() throws Exception {
		// One session both writes and reads, and the finds run after the commit.
		Session session = sessions.openSession();
		Transaction tx = session.beginTransaction();
		CountryFactory countries = new CountryFactory();
		countries.setManager(new PersistenceManager(session));
		// Two rows use FR and one uses DE, so FR must return exactly two, and an unknown
		// abbreviation must return an empty collection.
		for (String[] country : new String[][] { { "France", "FR" }, { "French Republic", "FR" }, { "Germany", "DE" } }) {
			Country src = new Country();
			src.setCountryName(country[0]);
			src.setCountryAbbr(country[1]);
			countries.create(src);
		}
		tx.commit();

		Collection found = countries.findByCountryAbbr("FR");
		assertEquals(2, found.size());
		for (Object country : found) {
			assertEquals("FR", ((Country) country).getCountryAbbr());
		}
		assertTrue(countries.findByCountryAbbr("XX").isEmpty());
		session.close();
	}
}
