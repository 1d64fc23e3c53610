/*
 * Carries a single progress percentage, set at construction and changeable afterwards through its
 * setter.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

public class ImportacaoCnesMessageDto {

    private Long percentualProgresso;

    public Long getPercentualProgresso() {
        return percentualProgresso;
    }

    public void setPercentualProgresso(final Long percentualProgresso) {
        this.percentualProgresso = percentualProgresso;
    }

    /**
     * The only constructor, so there is no no-argument form and every instance starts with a
     * value, which may still be null.
     */
    public ImportacaoCnesMessageDto(final Long percentualProgresso) {
        this.percentualProgresso = percentualProgresso;
    }
}
