/*
 * Mutable holder for the three lookup keys of a team-link record query. Any key may be null, and
 * CidadaoVinculacaoEquipeService skips the query when all three are blank.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model;

public class CidadaoVinculacaoFichaQueryInput {

    private String cpfCidadao;
    private String cnsCidadao;
    private String uuidFicha;

    public String getCpfCidadao() {
        return this.cpfCidadao;
    }

    public String getCnsCidadao() {
        return this.cnsCidadao;
    }

    public String getUuidFicha() {
        return this.uuidFicha;
    }

    public void setCpfCidadao(final String cpfCidadao) {
        this.cpfCidadao = cpfCidadao;
    }

    public void setCnsCidadao(final String cnsCidadao) {
        this.cnsCidadao = cnsCidadao;
    }

    public void setUuidFicha(final String uuidFicha) {
        this.uuidFicha = uuidFicha;
    }

    /**
     * This is the only constructor, so each instance starts with all three keys given explicitly,
     * nulls allowed. The setters can change them afterward.
     */
    public CidadaoVinculacaoFichaQueryInput(final String cpfCidadao, final String cnsCidadao, final String uuidFicha) {
        this.cpfCidadao = cpfCidadao;
        this.cnsCidadao = cnsCidadao;
        this.uuidFicha = uuidFicha;
    }
}
