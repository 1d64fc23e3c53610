/*
 * SOAP endpoint interface with a single operation: it takes the last-change request and returns
 * the matching response, or throws AuditoriaCadsusFault. The annotations fix the XML names and
 * namespace that JAX-WS uses to map the operation and its request and response elements.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.cadsus.v5r0.auditoriacadsusservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * With the BARE style, the request and response objects are the message body elements themselves,
 * with no wrapper element around them.
 */
@WebService(name = "AuditoriaCadsusServicePortType", 
		        targetNamespace = "http://servicos.bradebex.gov.br/cadsus/v5r0/auditoriacadsusservice")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    // Registers these factories so the JAXB context can also bind the fault types and the user
    // element types used in requests.
    ObjectFactory.class,
    br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.mensagem.ObjectFactory.class,
    br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.falha.v5r0.msfalha.ObjectFactory.class,
    br.ufsc.bridge.pec.backend.saude.servicos.wsdl.mensageria.v5r0.cnesusuario.ObjectFactory.class
})
@FunctionalInterface
public interface AuditoriaCadsusServicePortType {

    /**
     * 
     * @param requestObterUltimaDataAlteracaoUsuarioSUS
     * @return
     *     returns ResponseObterUltimaDataAlteracaoUsuarioSUS
     * @throws AuditoriaCadsusFault
     */
    @WebMethod
    @WebResult(name = "responseObterUltimaDataAlteracaoUsuarioSUS", 
    		   targetNamespace = "http://servicos.bradebex.gov.br/cadsus/v5r0/auditoriacadsusservice", 
    		   partName = "responseObterUltimaDataAlteracaoUsuarioSUS")
    public ResponseObterUltimaDataAlteracaoUsuarioSUS obterUltimaDataAlteracaoUsuarioSUS(
        @WebParam(name = "requestObterUltimaDataAlteracaoUsuarioSUS", 
        		  targetNamespace = "http://servicos.bradebex.gov.br/cadsus/v5r0/auditoriacadsusservice", 
        		  partName = "requestObterUltimaDataAlteracaoUsuarioSUS")
        RequestObterUltimaDataAlteracaoUsuarioSUS requestObterUltimaDataAlteracaoUsuarioSUS)
        throws AuditoriaCadsusFault;

}
