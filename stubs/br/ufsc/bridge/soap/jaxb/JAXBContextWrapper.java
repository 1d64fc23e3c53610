// Stand-in for br.ufsc.bridge.soap.jaxb.JAXBContextWrapper (the maker's SOAP library, served by no registry): cached JAXB contexts.
package br.ufsc.bridge.soap.jaxb;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * A JAXBContext is costly to build and thread-safe, so one is kept per class.
 */
public final class JAXBContextWrapper {

	private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<>();

	private JAXBContextWrapper() {
	}

	public static JAXBContext newInstance(Class<?> type) throws JAXBException {
		JAXBContext context = CONTEXTS.get(type);
		if (context == null) {
			context = JAXBContext.newInstance(type);
			CONTEXTS.putIfAbsent(type, context);
		}
		return context;
	}
}
