/*
 * Sends a JAXB request object as a SOAP message through a caller-supplied HTTP sender and maps the
 * reply back into a JAXB object. sendRequest builds the message bytes with credentials chosen by
 * the training flag, adds an Accept-Encoding header, then finds the reply element named after the
 * response class. It serialises that node to a string using a static pool of Transformers shared
 * by every instance, and unmarshals the string. Connection failures and all other exceptions leave
 * as PecSoapResponseException.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.horus.v1r0;

import br.ufsc.bridge.pec.backend.horus.C;
import br.ufsc.bridge.pec.backend.saude.exception.PecSoapResponseException;
import br.ufsc.bridge.soap.http.SoapCredential;
import br.ufsc.bridge.soap.http.SoapHttpRequest;
import br.ufsc.bridge.soap.http.SoapHttpResponse;
import br.ufsc.bridge.soap.http.exception.SoapCreateMessageException;
import br.ufsc.bridge.soap.http.exception.SoapHttpConnectionException;
import br.ufsc.bridge.soap.http.exception.SoapHttpResponseException;
import br.ufsc.bridge.soap.jaxb.JAXBContextWrapper;
import br.ufsc.bridge.soap.jaxb.JAXBMessageBuilder;
import br.ufsc.bridge.soap.xpath.XPathFactoryAssist;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.IntStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class PecSoapClient {

    private static final Logger log = LoggerFactory.getLogger(PecSoapClient.class);
    /**
     * Bounded to five Transformers, shared by all instances; each serialisation borrows one and
     * gives it back, so at most five run at once.
     */
    private static BlockingQueue<Transformer> transformerPool = new LinkedBlockingQueue<>(5);

    static {
        final TransformerFactory factory = TransformerFactory.newInstance();
        // Filled once at class load; a Transformer that fails to be created is only logged,
        // leaving the pool with fewer entries.
        IntStream.range(0, 5).forEach(nbr -> {
            try {
                transformerPool.add(factory.newTransformer());
            } catch (TransformerConfigurationException e) {
                log.error("Erro ao inicializar o pool de Transformer.", e);
            }
        });
    }

    /**
     * Performs the actual HTTP exchange, so callers decide transport, timeouts and testing
     * doubles.
     */
    private final SendSoapHttpRequest client;

    /**
     * The element looked up is the response class's simple name with its first letter lowercased;
     * for example, ResponseConsultarPosicaoEstoquePorCNES yields
     * //Body//responseConsultarPosicaoEstoquePorCNES.
     */
    @SuppressWarnings("unchecked")
    public <T> T sendRequest(final Object request, final Class<T> responseClass, final C credentials, final String url,
            final Boolean isTreinamento) throws PecSoapResponseException {
        try {
            final byte[] messageBytes = createMessage(request, credentials, isTreinamento);

            final SoapHttpRequest soapRequest = new SoapHttpRequest(url, "", messageBytes);
            final SoapHttpResponse soapResponse = request(soapRequest);

            final XPathFactoryAssist xPathAssist = new XPathFactoryAssist(soapResponse.getSoap());

            final Node contentNode = xPathAssist.getNode("//Body//"
                    + Character.toLowerCase(responseClass.getSimpleName().charAt(0))
                    + responseClass.getSimpleName().substring(1));

            if (contentNode != null) {
                final JAXBContext jaxbContext = JAXBContextWrapper.newInstance(responseClass);
                final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

                InputSource is = new InputSource(new StringReader(documentToString(contentNode)));
                return (T) unmarshaller.unmarshal(is);
            } else {
                // With no matching element, an empty instance is returned through the no-arg
                // constructor; if that constructor fails, the general handler below wraps the
                // failure.
                return responseClass.newInstance();
            }
        } catch (final SoapHttpConnectionException e) {
            // Caught ahead of the general handler so connection failures get their own timeout
            // message.
            throw new PecSoapResponseException("Tempo esgotado ao executar a requisição", e);
        } catch (final Exception e) {
            throw new PecSoapResponseException("Erro ao ler resposta.", e);
        }
    }

    private SoapHttpResponse request(SoapHttpRequest request)
            throws SoapHttpResponseException, SoapHttpConnectionException {
        request.addHeader("Accept-Encoding", "gzip,deflate");

        return client.request(request);
    }

    /**
     * The credential pairs ab() with h() when isTreinamento is true and with b() otherwise; a null
     * flag fails on unboxing and is wrapped by sendRequest.
     */
    private byte[] createMessage(final Object requestBody, final C credentials, final Boolean isTreinamento)
            throws SoapCreateMessageException {
        return new JAXBMessageBuilder(new SoapCredential(credentials.ab(),
                isTreinamento ? credentials.h() : credentials.b())).createMessage(requestBody);
    }

    private String documentToString(final Node doc) throws InterruptedException, TransformerException, IOException {
        Transformer transformer = null;
        try (StringWriter sw = new StringWriter()) {

            // Blocks until a pooled Transformer is free; an interrupt propagates with transformer
            // still null, so nothing is returned to the pool.
            transformer = transformerPool.take();
            // Output properties are set on every use because pooled Transformers are reused across
            // calls.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            transformer.setOutputProperty("encoding", "UTF-8");

            transformer.transform(new DOMSource(doc), new StreamResult(sw));

            // Drops the standalone attribute that the XML declaration would otherwise carry.
            return sw.toString().replace(" standalone=\"no\"", "");
        } finally {
            // Returns the borrowed Transformer even when the transform fails, so the pool does not
            // shrink.
            if (transformer != null) {
                transformerPool.add(transformer);
            }
        }
    }

    public PecSoapClient(final SendSoapHttpRequest client) {
        super();
        this.client = client;
    }

    /**
     * A single method, so a lambda or method reference can supply the sender.
     */
    @FunctionalInterface
    public static interface SendSoapHttpRequest {

        SoapHttpResponse request(SoapHttpRequest request) throws SoapHttpResponseException, SoapHttpConnectionException;
    }

}
