/*
 * Counts, per kind of record, how many an import created versus updated, in atomic counters so
 * several threads can add to the same instance without locking. Callers bump a counter with the
 * add methods and read totals through the getters, which hand back the live AtomicLong rather than
 * a snapshot of its value.
 */
package br.ufsc.bridge.pec.backend.module.cnes.cache;

import java.util.concurrent.atomic.AtomicLong;

public class ImportacaoCnesStats {

    /**
     * Every counter starts at zero, and each add method adds exactly one, except the team-link
     * update method, which takes its own amount.
     */
    private AtomicLong unidadesNovas = new AtomicLong();
    private AtomicLong unidadesAtualizadas = new AtomicLong();
    private AtomicLong equipesNovas = new AtomicLong();
    private AtomicLong equipesAtualizadas = new AtomicLong();
    private AtomicLong profissinaisNovos = new AtomicLong();
    private AtomicLong profissionaisAtualizados = new AtomicLong();
    private AtomicLong lotacoesNovas = new AtomicLong();
    private AtomicLong lotacoesAtualizadas = new AtomicLong();
    private AtomicLong vinculacoesEquipesNovas = new AtomicLong();
    private AtomicLong vinculacoesEquipesAtualizadas = new AtomicLong();

    public void addUnidadeNova(){
        unidadesNovas.incrementAndGet();
    }

    public void addUnidadeAtualizada(){
        unidadesAtualizadas.incrementAndGet();
    }

    public void addEquipeNova(){
        equipesNovas.incrementAndGet();
    }

    public void addEquipeAtualizada(){
        equipesAtualizadas.incrementAndGet();
    }

    public void addProfissionalNovo(){
        profissinaisNovos.incrementAndGet();
    }

    public void addProfissionalAtualizado(){
        profissionaisAtualizados.incrementAndGet();
    }

    public void addLotacaoNova(){
        lotacoesNovas.incrementAndGet();
    }
    public void addLotacaoAtualizada(){
        lotacoesAtualizadas.incrementAndGet();
    }

    public void addVinculacaoEquipeNova(){
        vinculacoesEquipesNovas.incrementAndGet();
    }
    /**
     * Unlike its siblings this adds an arbitrary delta, so a batch can be counted in one call; for
     * example, calls with 2, 0 and 5 leave the total at 7, and a negative delta lowers it.
     */
    public void addVinculacaoEquipeAtualizada(long delta){
        vinculacoesEquipesAtualizadas.addAndGet(delta);
    }

    /**
     * Returns the counter object itself, so a caller holding it sees later increments and could
     * also change the value directly.
     */
    public AtomicLong getUnidadesNovas() {
        return unidadesNovas;
    }

    public AtomicLong getUnidadesAtualizadas() {
        return unidadesAtualizadas;
    }

    public AtomicLong getEquipesNovas() {
        return equipesNovas;
    }

    public AtomicLong getEquipesAtualizadas() {
        return equipesAtualizadas;
    }

    public AtomicLong getProfissinaisNovos() {
        return profissinaisNovos;
    }

    public AtomicLong getProfissionaisAtualizados() {
        return profissionaisAtualizados;
    }

    public AtomicLong getLotacoesNovas() {
        return lotacoesNovas;
    }

    public AtomicLong getLotacoesAtualizadas() {
        return lotacoesAtualizadas;
    }

    public AtomicLong getVinculacoesEquipesNovas() {
        return vinculacoesEquipesNovas;
    }

    public AtomicLong getVinculacoesEquipesAtualizadas() {
        return vinculacoesEquipesAtualizadas;
    }
}
