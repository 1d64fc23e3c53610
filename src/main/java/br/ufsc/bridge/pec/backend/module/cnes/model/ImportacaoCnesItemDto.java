/*
 * Mutable bean summarising one CNES import: its id, date, the professional's name, and paired
 * counts for units, teams, professionals and lotações. MImportacaoCnesItemDto names these eleven
 * properties by string, so both must change together.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.Metafy;

import java.time.LocalDate;

/**
 * The matching MetaBean refers to each property by string, so names here and there must stay in
 * step.
 */
@Metafy
public class ImportacaoCnesItemDto {

    /**
     * Boxed Long, so the id stays null until it is set.
     */
    private Long id;
    /**
     * LocalDate holds only the calendar day, with no time or zone.
     */
    private LocalDate dataImportacao;
    private String profissionalNome;
    /**
     * Counts are boxed Long, so each can be null when not set; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long unidadesNovas;
    private Long unidadesAtualizadas;
    private Long equipesNovas;
    private Long equipesAtualizadas;
    private Long profissionaisNovos;
    private Long profissionaisAtualizados;
    private Long lotacoesNovas;
    private Long lotacoesAtualizadas;

    /**
     * Getters return stored values as they are; null means the value was never set.
     */
    public Long getId() {
        return id;
    }

    public LocalDate getDataImportacao() {
        return dataImportacao;
    }

    public String getProfissionalNome() {
        return profissionalNome;
    }

    public Long getUnidadesNovas() {
        return unidadesNovas;
    }

    public Long getUnidadesAtualizadas() {
        return unidadesAtualizadas;
    }

    public Long getEquipesNovas() {
        return equipesNovas;
    }

    public Long getEquipesAtualizadas() {
        return equipesAtualizadas;
    }

    public Long getProfissionaisNovos() {
        return profissionaisNovos;
    }

    public Long getProfissionaisAtualizados() {
        return profissionaisAtualizados;
    }

    public Long getLotacoesNovas() {
        return lotacoesNovas;
    }

    public Long getLotacoesAtualizadas() {
        return lotacoesAtualizadas;
    }

    /**
     * Setters accept null and do no range checks, so a negative count is stored as given.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setDataImportacao(final LocalDate dataImportacao) {
        this.dataImportacao = dataImportacao;
    }

    public void setProfissionalNome(final String profissionalNome) {
        this.profissionalNome = profissionalNome;
    }

    public void setUnidadesNovas(final Long unidadesNovas) {
        this.unidadesNovas = unidadesNovas;
    }

    public void setUnidadesAtualizadas(final Long unidadesAtualizadas) {
        this.unidadesAtualizadas = unidadesAtualizadas;
    }

    public void setEquipesNovas(final Long equipesNovas) {
        this.equipesNovas = equipesNovas;
    }

    public void setEquipesAtualizadas(final Long equipesAtualizadas) {
        this.equipesAtualizadas = equipesAtualizadas;
    }

    public void setProfissionaisNovos(final Long profissionaisNovos) {
        this.profissionaisNovos = profissionaisNovos;
    }

    public void setProfissionaisAtualizados(final Long profissionaisAtualizados) {
        this.profissionaisAtualizados = profissionaisAtualizados;
    }

    public void setLotacoesNovas(final Long lotacoesNovas) {
        this.lotacoesNovas = lotacoesNovas;
    }

    public void setLotacoesAtualizadas(final Long lotacoesAtualizadas) {
        this.lotacoesAtualizadas = lotacoesAtualizadas;
    }

}
