/*
 * JAX-WS client service for the auditing endpoint. Loading the class looks up the WSDL on the
 * classpath and stores any lookup failure instead of throwing it. The constructors that take no
 * URL fetch the location through getWsdlLocation, which throws the stored failure at that point.
 * The constructors that take a URL skip the lookup entirely. Each port getter returns a proxy of
 * the same AuditoriaCadsusServicePortType interface, and the getters differ only in the port name.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.cadsus.v5r0.auditoriacadsusservice;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "AuditoriaCadsusService", 
                  targetNamespace = "http://servicos.bradebex.gov.br/cadsus/v5r0/auditoriacadsusservice", 
                  wsdlLocation = "wsdl/v5r0.wsdl")
public class AuditoriaCadsusService
    extends Service
{

	/**
	 * Null when the resource lookup in the static block fails.
	 */
	private static final URL AUDITORIACADSUSSERVICE_WSDL_LOCATION;
	/**
	 * Set only when the WSDL was not found. Keeping it means a missing file shows up when a
	 * service is constructed, not as an error while the class loads.
	 */
	private static final WebServiceException AUDITORIACADSUSSERVICE_EXCEPTION;
    /**
     * Shared by the service QName and every port QName, so all of them live in the same namespace.
     */
    private static final String URL_AUDITORIA_SERVICE = "http://servicos.bradebex.gov.br/cadsus/v5r0/auditoriacadsusservice";
	private static final QName AUDITORIACADSUSSERVICE_QNAME = new QName(URL_AUDITORIA_SERVICE, "AuditoriaCadsusService");

    static {
        // The relative path resolves against this class's package directory on the classpath, not
        // against the classpath root.
        AUDITORIACADSUSSERVICE_WSDL_LOCATION = AuditoriaCadsusService.class.getResource("wsdl/v5r0.wsdl");
        WebServiceException e = null;
        if (AUDITORIACADSUSSERVICE_WSDL_LOCATION == null) {
            e = new WebServiceException("Cannot find 'wsdl/v5r0.wsdl' wsdl. Place the resource correctly in the classpath.");
        }
        
        // Assigned once, null or not, because a static final field must be definitely assigned in
        // the initializer.
        AUDITORIACADSUSSERVICE_EXCEPTION = e;
    }

    /**
     * Fails with the stored WebServiceException when the bundled WSDL is missing. The constructors
     * that take a URL avoid this.
     */
    public AuditoriaCadsusService() {
        super(getWsdlLocation(), AUDITORIACADSUSSERVICE_QNAME);
    }

    public AuditoriaCadsusService(WebServiceFeature... features) {
        super(getWsdlLocation(), AUDITORIACADSUSSERVICE_QNAME, features);
    }

    /**
     * Uses the caller's WSDL location with the default service name, and never checks for the
     * bundled file.
     */
    public AuditoriaCadsusService(URL wsdlLocation) {
        super(wsdlLocation, AUDITORIACADSUSSERVICE_QNAME);
    }

    public AuditoriaCadsusService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, AUDITORIACADSUSSERVICE_QNAME, features);
    }

    /**
     * Both the location and the service name come from the caller.
     */
    public AuditoriaCadsusService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public AuditoriaCadsusService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns AuditoriaCadsusServicePortType
     */
    @WebEndpoint(name = "AuditoriaCadsusServicePort")
    public AuditoriaCadsusServicePortType getAuditoriaCadsusServicePort() {
        // getPort from javax.xml.ws.Service returns a dynamic proxy of the interface, bound to the
        // port with this name.
        return super.getPort(new QName(URL_AUDITORIA_SERVICE, "AuditoriaCadsusServicePort"), AuditoriaCadsusServicePortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns AuditoriaCadsusServicePortType
     */
    @WebEndpoint(name = "AuditoriaCadsusServicePort")
    public AuditoriaCadsusServicePortType getAuditoriaCadsusServicePort(WebServiceFeature... features) {
        return super.getPort(new QName(URL_AUDITORIA_SERVICE, "AuditoriaCadsusServicePort"), AuditoriaCadsusServicePortType.class, features);
    }

    /**
     * 
     * @return
     *     returns AuditoriaCadsusServicePortType
     */
    @WebEndpoint(name = "AuditoriaCadsusServiceSOAP11Port")
    public AuditoriaCadsusServicePortType getAuditoriaCadsusServiceSOAP11Port() {
        // Same interface as getAuditoriaCadsusServicePort; only the port name differs, so the
        // binding is the one the WSDL declares for that name.
        return super.getPort(new QName(URL_AUDITORIA_SERVICE, "AuditoriaCadsusServiceSOAP11Port"), AuditoriaCadsusServicePortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns AuditoriaCadsusServicePortType
     */
    @WebEndpoint(name = "AuditoriaCadsusServiceSOAP11Port")
    public AuditoriaCadsusServicePortType getAuditoriaCadsusServiceSOAP11Port(WebServiceFeature... features) {
        return super.getPort(new QName(URL_AUDITORIA_SERVICE, "AuditoriaCadsusServiceSOAP11Port"), AuditoriaCadsusServicePortType.class, features);
    }

    /**
     * Called from the two constructors that take no URL, before super runs. It turns a failed
     * lookup into an unchecked WebServiceException.
     */
    private static URL getWsdlLocation() {
        if (AUDITORIACADSUSSERVICE_EXCEPTION != null) {
            throw AUDITORIACADSUSSERVICE_EXCEPTION;
        }
        return AUDITORIACADSUSSERVICE_WSDL_LOCATION;
    }

}
