/*
 * Mutable holder that pairs an id and an Instant with a list of Cidadao objects and a name string.
 * Each value is read and written through plain getters and setters that do no validation and
 * accept null.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model;

import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import java.time.Instant;
import java.util.List;

public class CidadaoUnificacoesDto {
    private Long id;
    private List<Cidadao> cidadaos;
    private Instant dataUnificacao;
    private String nomeProfissional;

    public Long getId() {
        return id;
    }

    public List<Cidadao> getCidadaos() {
        return cidadaos;
    }

    public Instant getDataUnificacao() {
        return dataUnificacao;
    }

    public String getNomeProfissional() {
        return nomeProfissional;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getCidadaos.
     */
    public void setCidadaos(final List<Cidadao> cidadaos) {
        this.cidadaos = cidadaos;
    }

    public void setDataUnificacao(final Instant dataUnificacao) {
        this.dataUnificacao = dataUnificacao;
    }

    public void setNomeProfissional(final String nomeProfissional) {
        this.nomeProfissional = nomeProfissional;
    }
}
