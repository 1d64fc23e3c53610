/*
 * JAXB registry that makes empty request and response objects for this package; each method just
 * returns a new instance.
 */
package br.ufsc.bridge.pec.backend.saude.servicos.cadsus.v5r0.auditoriacadsusservice;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * Private, so no code outside this class can create a factory with new.
     */
    private ObjectFactory() {
    	
    }

    /**
     * Create a new ResponseObterUltimaDataAlteracaoUsuarioSUS
     * 
     * @return
     */
    public ResponseObterUltimaDataAlteracaoUsuarioSUS createResponseObterUltimaDataAlteracaoUsuarioSUS() {
        return new ResponseObterUltimaDataAlteracaoUsuarioSUS();
    }
    
    /**
     * Create a new RequestObterUltimaDataAlteracaoUsuarioSUS
     * 
     * @return
     */
    public RequestObterUltimaDataAlteracaoUsuarioSUS createRequestObterUltimaDataAlteracaoUsuarioSUS() {
        return new RequestObterUltimaDataAlteracaoUsuarioSUS();
    }
}
