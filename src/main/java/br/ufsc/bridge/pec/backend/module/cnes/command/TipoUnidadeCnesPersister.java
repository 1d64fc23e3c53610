/*
 * Saves the health-unit tipos referenced by a batch of imported units. Distinct forms built from
 * each unit's tipo code and description are created or updated. Their ids are recorded in the tipo
 * cache keyed by MS code, which SubtipoUnidadeCnesPersister later reads to resolve tipo ids.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesDataCache;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.model.TipoUnidadeSaudeCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesCacheService;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class TipoUnidadeCnesPersister {

    @Autowired
    private CnesCacheService cacheService;

    @Autowired
    @Lazy
    private CnesService service;

    /**
     * Preloads the map from MS tipo code to entity id for the tipos these units use.
     */
    public Map<Long, Long> generateCache(List<UnidadeSaudeCnesContext> unidades) {
        return cacheService.preloadTipoUnidadeCache(unidades);
    }

    @Transactional
    public void persistTipoUnidade(final List<UnidadeSaudeCnesContext> unidades, final CnesDataCache cache) {
        // The set keeps one form per distinct value under the DTO's equals. Two units with the
        // same code but different descriptions therefore produce two saves, and the last one wins.
        unidades.stream()
                .map(unidadeContext -> {
                    final TipoUnidadeSaudeCnesFormDto form = new TipoUnidadeSaudeCnesFormDto();
                    form.setCodigoMs(unidadeContext.getUnidadeSaude().getTipoUnidadeCoMs());
                    form.setDescricao(unidadeContext.getUnidadeSaude().getTipoUnidadeDescricao());
                    return form;
                })
                .collect(Collectors.toSet())
                .forEach(tipoUnidadeCnesForm -> {
                    // A null id means the tipo is new. The put afterwards depends on the save
                    // writing the generated id onto the form.
                    final Long id = cache.getTipoUnidade().get(tipoUnidadeCnesForm.getCodigoMs());
                    tipoUnidadeCnesForm.setId(id);
                    service.saveTipoUnidadeSaude(tipoUnidadeCnesForm);
                    cache.getTipoUnidade().put(tipoUnidadeCnesForm.getCodigoMs(), tipoUnidadeCnesForm.getId());
                });
    }

    public TipoUnidadeCnesPersister(final CnesCacheService cacheService, final CnesService service) {
        this.cacheService = cacheService;
        this.service = service;
    }

    public TipoUnidadeCnesPersister() {
    }

}
