/*
 * Mutable bean holding one team's CNES data as plain strings, read and written only through its
 * getters and setters.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.Metafy;

/**
 * MEquipeCnesDto refers to each of these eight properties by a name string, so renaming one here
 * must be repeated there.
 */
@Metafy
public class EquipeCnesDto {

    private String area;
    private String ine;
    private String nome;
    private String descricao;
    private String sigla;
    private String tipoEquipeTpAd;
    private String tipoEquipeCoMs;
    /**
     * Kept as a String rather than a date type, so no format is checked or parsed here.
     */
    private String dataDesativacao;

    /**
     * Accessors neither copy nor validate; a property never set reads back as null.
     */
    public String getArea() {
        return this.area;
    }

    public String getIne() {
        return this.ine;
    }

    public String getNome() {
        return this.nome;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public String getSigla() {
        return this.sigla;
    }

    public String getTipoEquipeTpAd() {
        return this.tipoEquipeTpAd;
    }

    public String getTipoEquipeCoMs() {
        return this.tipoEquipeCoMs;
    }

    public String getDataDesativacao() {
        return this.dataDesativacao;
    }

    public void setArea(final String area) {
        this.area = area;
    }

    public void setIne(final String ine) {
        this.ine = ine;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public void setSigla(final String sigla) {
        this.sigla = sigla;
    }

    public void setTipoEquipeTpAd(final String tipoEquipeTpAd) {
        this.tipoEquipeTpAd = tipoEquipeTpAd;
    }

    public void setTipoEquipeCoMs(final String tipoEquipeCoMs) {
        this.tipoEquipeCoMs = tipoEquipeCoMs;
    }

    public void setDataDesativacao(final String dataDesativacao) {
        this.dataDesativacao = dataDesativacao;
    }
}
