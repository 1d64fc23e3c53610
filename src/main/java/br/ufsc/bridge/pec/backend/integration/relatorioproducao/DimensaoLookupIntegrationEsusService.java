/*
 * Each method resolves codes taken from the source records into the Long keys of the warehouse's
 * dimensions.
 */
package br.ufsc.bridge.pec.backend.integration.relatorioproducao;

import java.util.List;

/**
 * What the production reports ask of the data warehouse; DimensaoLookupIntegrationEsusFallbackService answers when no other implementation is present.
 */
public interface DimensaoLookupIntegrationEsusService {

    Long lookupDimensaoMunicipio(String codigoIbge);

    Long lookupDimensaoUnidadeSaude(String codigoCNES);

    /**
     * Resolves a whole list in one call and returns a list.
     */
    List<Long> lookupDimensaoProfissional(List<String> profissionais);

    Long lookupDimensaoCbo(String codigoCbo);
}
