/*
 * Each method creates a new JAXP object, sets its features or properties, and returns it. Nothing
 * is cached or shared between calls. The attribute lookup builds its reader through the same
 * stream-reader method, and it is the only method that reads input.
 */
package br.ufsc.bridge.pec.backend.common.util;

import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

/**
 * XML parsers, schema factories and validators that neither read a DTD nor resolve external entities.
 */
public final class SafeXmlUtils {

	private SafeXmlUtils() {
	}

	public static SAXParserFactory createSAXParserFactory() throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With doctype declarations disallowed, a document that contains a DOCTYPE makes parsing
		// fail; the parser does not skip it.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setXIncludeAware(false);
		return factory;
	}

	public static XMLStreamReader createXmlStreamReader(InputStream stream) throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// The reader is given these properties before it is created, because they only affect
		// readers made after they are set.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		return factory.createXMLStreamReader(stream);
	}

	public static SchemaFactory createSchemaFactory() throws SAXException {
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		factory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		// the schema is read from the classpath
		factory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "file,jar:file");
		return factory;
	}

	public static Validator createValidator(Schema schema) throws SAXException {
		Validator validator = schema.newValidator();
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		return validator;
	}

	/**
	 * The value of the attribute of the first element of that name, or null when there is none. Reads the stream
	 * only up to that element.
	 */
	public static String getAttributeValue(InputStream stream, String element, String attribute) throws XMLStreamException {
		XMLStreamReader reader = createXmlStreamReader(stream);
		try {
			while (reader.hasNext()) {
				// The match uses the local name and ignores case, so both ns:Item and item match
				// "Item".
				if (reader.next() == XMLStreamConstants.START_ELEMENT && element.equalsIgnoreCase(reader.getLocalName())) {
					// A null namespace URI matches the attribute by its local name alone. A
					// missing attribute gives null, the same result as a missing element.
					return reader.getAttributeValue(null, attribute);
				}
			}
			return null;
		} finally {
			// Closing the reader does not close the underlying stream, so the caller still owns it
			// and must close it.
			reader.close();
		}
	}
}
