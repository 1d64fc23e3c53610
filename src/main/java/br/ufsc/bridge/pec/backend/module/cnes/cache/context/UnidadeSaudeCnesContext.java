/*
 * Keeps, for one health unit, its DTO, the detail record built from it, its teams, and a map from
 * each main team code to the codes of the teams linked to it. hasDetalhes reports whether the unit
 * or any of its team or team-link details carries validations.
 */
package br.ufsc.bridge.pec.backend.module.cnes.cache.context;

import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.UnidadeSaudeDetalheImportacao;
import br.ufsc.bridge.pec.backend.module.cnes.model.EquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.UnidadeSaudeCnesDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnidadeSaudeCnesContext {

    private final UnidadeSaudeCnesDto unidadeSaude;
    private final UnidadeSaudeDetalheImportacao detalheImportacao;
    private final List<EquipeCnesDto> equipes = new ArrayList<>();
    /**
     * Keys are main team codes and values are the sets of linked team codes; the sets drop
     * duplicate links and have no defined order.
     */
    private final Map<String, Set<String>> equipePrincipalToEquipesVinculadas = new HashMap<>();

    public UnidadeSaudeCnesContext(UnidadeSaudeCnesDto unidadeSaude) {
        this.unidadeSaude = unidadeSaude;
        this.detalheImportacao = new UnidadeSaudeDetalheImportacao(unidadeSaude);
    }

    /**
     * Each list part yields false when empty, and a single non-null validation anywhere in the
     * unit, its teams or its team links makes the result true.
     */
    public boolean hasDetalhes(){
        boolean hasDetalhes = detalheImportacao.getValidacoes() != null;
        hasDetalhes |= detalheImportacao
                .getEquipes()
                .stream()
                .map(equipeDetalheImportacao -> equipeDetalheImportacao.getValidacoes() != null)
                .reduce((hasDetalhes1, hasDetalhes2) -> hasDetalhes1 || hasDetalhes2)
                .orElse(false);
        hasDetalhes |= detalheImportacao
                .getVinculacaoEquipes()
                .stream()
                .map(vinculacaoEquipeDetalheImportacao -> vinculacaoEquipeDetalheImportacao.getValidacoes() != null)
                .reduce((hasDetalhes1, hasDetalhes2) -> hasDetalhes1 || hasDetalhes2)
                .orElse(false);

        return hasDetalhes;
    }

    /**
     * Creates the set the first time a main team is seen. For example, inserting (A, B), (A, B)
     * and (A, C) leaves A mapped to {B, C}, and a different main team gets a set of its own.
     */
    public void insertVinculacaoEquipes(String ineEquipePrincipal, String ineEquipeVinculada){
        Set<String> vinculacoesEquipePrincipal = equipePrincipalToEquipesVinculadas
                .computeIfAbsent(ineEquipePrincipal, vinculacoes -> new HashSet<>());

        vinculacoesEquipePrincipal.add(ineEquipeVinculada);

        equipePrincipalToEquipesVinculadas.put(ineEquipePrincipal, vinculacoesEquipePrincipal);
    }

    public UnidadeSaudeCnesDto getUnidadeSaude() {
        return unidadeSaude;
    }

    public UnidadeSaudeDetalheImportacao getDetalheImportacao() {
        return detalheImportacao;
    }

    public List<EquipeCnesDto> getEquipes() {
        return equipes;
    }

    public Map<String, Set<String>> getEquipePrincipalToEquipesVinculadas() {
        return equipePrincipalToEquipesVinculadas;
    }

}
