/*
 * For one unit, walks its map from main team INE to linked team INEs and passes each entry to the
 * persister, together with the shared cache and context.
 */
package br.ufsc.bridge.pec.backend.module.cnes.processor;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheEquipes;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.persister.VinculacaoEquipesCnesPersister;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class VinculacaoEquipesCnesProcessor {

    /**
     * Set through the constructor that Lombok generates.
     */
    private VinculacaoEquipesCnesPersister persister;

    public UnidadeSaudeCnesContext process(final UnidadeSaudeCnesContext unidadeSaudeCnesContext,
            final CnesCacheEquipes cache,
            final CnesContext context) {
        // An empty map makes no persister calls. Entries are visited in whatever order the map
        // gives.
        unidadeSaudeCnesContext.getEquipePrincipalToEquipesVinculadas()
                .forEach((ineEquipePrincipal, inesEquipesVinculadas) ->
                persister.persist(ineEquipePrincipal, inesEquipesVinculadas, cache, unidadeSaudeCnesContext, context));
        // Returns the argument itself.
        return unidadeSaudeCnesContext;
    }
}
