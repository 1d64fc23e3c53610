/*
 * Saves the subtypes of health units referenced by a batch of imported units. Each unit yields a
 * form whose tipo id is looked up in the tipo cache, so the tipos must be saved first, as
 * TipoUnidadeCnesPersister.persistTipoUnidade does. Distinct forms are then created or updated,
 * and their ids are recorded in the subtipo cache under the key (tipo id, MS code).
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesDataCache;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.model.SubtipoUnidadeSaudeCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesCacheService;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesService;
import br.ufsc.bridge.pec.model.unidadesaude.EstabelecimentoSaudeEnum;
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SubtipoUnidadeCnesPersister {

    @Autowired
    private CnesCacheService cacheService;

    @Autowired
    @Lazy
    private CnesService service;

    /**
     * Supplies the initial subtipo map keyed by (tipo id, MS subtype code), as used by
     * persistSubtipoUnidade.
     */
    public Map<AbstractMap.SimpleEntry<Long, String>, Long> generateCache() {
        return cacheService.preloadSubtipoUnidadeCache();
    }

    @Transactional
    public void persistSubtipoUnidade(final List<UnidadeSaudeCnesContext> unidades, final CnesDataCache cache) {
        // Collecting to a set removes forms that are equal under the DTO's equals, so units with
        // the same subtype are saved once. The filter then keeps forms with an MS code. A form
        // without one is kept only if its tipo with a null code classifies as POLICLINICA.
        unidades.stream()
                .map(unidadeContext -> {
                    final SubtipoUnidadeSaudeCnesFormDto form = new SubtipoUnidadeSaudeCnesFormDto();
                    form.setTipo(cache.getTipoUnidade().get(unidadeContext.getUnidadeSaude().getTipoUnidadeCoMs()));
                    form.setCodigoMs(unidadeContext.getUnidadeSaude().getSubtipoUnidadeCoMs());
                    form.setDescricao(unidadeContext.getUnidadeSaude().getSubtipoUnidadeDescricao());
                    return form;
                })
                .collect(Collectors.toSet())
                .stream()
                .filter(form -> form != null && (form.getCodigoMs() != null || EstabelecimentoSaudeEnum.getTipoEstabelecimento(form.getTipo(), form.getCodigoMs()) == TipoEstabelecimentoEnum.POLICLINICA))
                .forEach(subtipoUnidadeCnesForm -> {
                    final AbstractMap.SimpleEntry<Long, String> entry = new AbstractMap.SimpleEntry<>(subtipoUnidadeCnesForm.getTipo(), subtipoUnidadeCnesForm.getCodigoMs());

                    // A missing id marks the subtype as new. This relies on the save writing the
                    // generated id back onto the form, as SubtipoUnidadeSaudeCnesFormSave does, so
                    // that the put records it.
                    final Long id = cache.getSubtipoUnidade().get(entry);
                    subtipoUnidadeCnesForm.setId(id);
                    service.saveSubtipoUnidadeSaude(subtipoUnidadeCnesForm);
                    cache.getSubtipoUnidade().put(entry, subtipoUnidadeCnesForm.getId());
                });
    }

    public SubtipoUnidadeCnesPersister(final CnesCacheService cacheService, final CnesService service) {
        this.cacheService = cacheService;
        this.service = service;
    }

    public SubtipoUnidadeCnesPersister() {
    }

}
