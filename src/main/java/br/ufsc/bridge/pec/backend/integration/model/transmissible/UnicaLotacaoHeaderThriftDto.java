/*
 * Lombok generates accessors, a builder and both constructors, and every field starts null.
 */
package br.ufsc.bridge.pec.backend.integration.model.transmissible;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The header of a form: the professional, unit, team and municipality that made it, and when (epoch milliseconds).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UnicaLotacaoHeaderThriftDto {

    private Long dataAtendimento;
    private String cnes;
    private String ine;
    private String profissionalCNS;
    /**
     * The underscore stays in the generated names, e.g. getCboCodigo_2002 and the builder method
     * cboCodigo_2002.
     */
    private String cboCodigo_2002;
    private String codigoIbgeMunicipio;
}
