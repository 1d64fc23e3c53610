/*
 * Registers a Spring component implementing DimensaoLookupIntegrationEsusService in which each of
 * the four lookup methods throws UnsupportedOperationException without reading its argument, so no
 * id or list of ids is ever returned.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.relatorioproducao.DimensaoLookupIntegrationEsusService;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DimensaoLookupIntegrationEsusFallbackService implements DimensaoLookupIntegrationEsusService {

    @Override
    public Long lookupDimensaoMunicipio(String codigoIbge) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Long lookupDimensaoUnidadeSaude(String codigoCNES) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Long> lookupDimensaoProfissional(List<String> profissionais) {
        // Even a null or empty list of professionals gets the exception rather than an empty list
        // of ids.
        throw new UnsupportedOperationException();
    }

    @Override
    public Long lookupDimensaoCbo(String codigoCbo) {
        throw new UnsupportedOperationException();
    }
}
