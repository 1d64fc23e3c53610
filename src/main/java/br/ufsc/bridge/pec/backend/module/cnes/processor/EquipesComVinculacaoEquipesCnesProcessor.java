/*
 * Saves the teams of each given unit and then processes each unit's team links. A team cache is
 * built once from the units and from the unit cache held in the shared context. Each unit then
 * passes through the team persister and, right after, through VinculacaoEquipesCnesProcessor, with
 * both using that one cache.
 */
package br.ufsc.bridge.pec.backend.module.cnes.processor;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheEquipes;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.persister.EquipeCnesPersister;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesCacheService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class EquipesComVinculacaoEquipesCnesProcessor {

    @Autowired
    private CnesCacheService cacheService;
    @Autowired
    private EquipeCnesPersister equipePersister;
    @Autowired
    private VinculacaoEquipesCnesProcessor vinculacaoEquipesCnesProcessor;

    /**
     * The whole loop runs in a single Spring transaction, so a runtime exception from any unit
     * rolls back the work done for earlier units too.
     */
    @Transactional
    public List<UnidadeSaudeCnesContext> process(final CnesContext context, final List<UnidadeSaudeCnesContext> unidades) {
        // Built before the loop, so every persister call reads the same preloaded cache.
        CnesCacheEquipes cache = cacheService.preloadEquipeCache(unidades, context.getCache().getCacheUnidades());
        unidades.forEach(unidadeSaudeCnesContext -> {
            equipePersister.persist(context, cache, unidadeSaudeCnesContext);
            vinculacaoEquipesCnesProcessor.process(unidadeSaudeCnesContext, cache, context);
        });
        // Returns the same list instance it received.
        return unidades;
    }
}
