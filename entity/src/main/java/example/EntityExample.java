/*
 * Runs a two-session Hibernate round trip and records each stage in one dom4j document. The first
 * session, inside a transaction, binds both factories to a shared PersistenceManager and writes
 * what create returns into the saved element. The second session rebinds them to a fresh manager
 * before any lookup and fills the loaded and found siblings. The document is printed only after
 * both sessions and the SessionFactory are closed.
 */
package example;

import java.io.Serializable;
import java.util.Iterator;

import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.cfg.Configuration;

import org.dentaku.services.persistence.PersistenceManager;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import example.entity.Country;
import example.entity.CountryFactory;
import example.entity.Customer;
import example.entity.CustomerFactory;

/**
 * Saves two countries and a customer through their factories, loads the customer back and finds
 * the countries by abbreviation in a new session, and prints all of them as XML.
 */
public class EntityExample {

	public static void main(String[] args) throws Exception {
		// configure() reads the default Hibernate configuration resource, and this one
		// SessionFactory serves both sessions below.
		SessionFactory sessions = new Configuration().configure().buildSessionFactory();
		CountryFactory countries = new CountryFactory();
		CustomerFactory customers = new CustomerFactory();
		Document document = DocumentHelper.createDocument();
		// The loaded and found elements are later added beside saved, through saved.getParent().
		Element saved = document.addElement("example").addElement("saved");

		Session session = sessions.openSession();
		Transaction tx = session.beginTransaction();
		PersistenceManager pm = new PersistenceManager(session);
		countries.setManager(pm);
		// Both factories share one manager, so all three saves go through this session and are
		// committed together by tx.
		customers.setManager(pm);
		Country india = new Country();
		india.setCountryName("India");
		india.setCountryAbbr("IN");
		Country germany = new Country();
		germany.setCountryName("Germany");
		germany.setCountryAbbr("DE");
		Customer source = new Customer();
		source.setCompanyName("Acme Traders");
		source.setEmail("asha@acme.example");
		source.setFirstName("Asha");
		source.setLastName("Rao");
		((Country) countries.create(india)).getXML(saved);
		((Country) countries.create(germany)).getXML(saved);
		// The returned entity is kept because its getId() drives the lookup in the second session.
		Customer customer = (Customer) customers.create(source);
		customer.getXML(saved);
		// The transaction is committed before close, so the next session can read the rows.
		tx.commit();
		session.close();

		session = sessions.openSession();
		// The old manager wraps a closed session, so both factories are rebound before any find.
		pm = new PersistenceManager(session);
		countries.setManager(pm);
		customers.setManager(pm);
		Element loaded = saved.getParent().addElement("loaded");
		((Customer) customers.findByPrimaryKey((Serializable) customer.getId())).getXML(loaded);
		// The searched abbreviation is kept as an attribute; the loop adds one child per matching
		// country, and none if nothing matches.
		Element found = saved.getParent().addElement("found").addAttribute("countryAbbr", "IN");
		for (Iterator i = countries.findByCountryAbbr("IN").iterator(); i.hasNext();) {
			((Country) i.next()).getXML(found);
		}
		session.close();
		sessions.close();

		// Pretty-printed XML goes to stdout, and flush pushes out whatever XMLWriter still
		// buffers.
		XMLWriter writer = new XMLWriter(System.out, OutputFormat.createPrettyPrint());
		writer.write(document);
		writer.flush();
	}
}
