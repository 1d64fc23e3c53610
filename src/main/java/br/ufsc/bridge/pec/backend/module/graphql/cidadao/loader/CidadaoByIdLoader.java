/*
 * Batch loader that resolves citizen ids to Cidadao entities with one CidadaoService call per key
 * set.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader;

import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService;
import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class CidadaoByIdLoader implements Loader<Long, Cidadao> {

    private final CidadaoService cidadaoService;

    public CidadaoByIdLoader(final CidadaoService cidadaoService) {
        this.cidadaoService = cidadaoService;
    }

    @Override
    public Map<Long, Cidadao> execute(Set<Long> keys) {
        // Requested ids the service does not return get no entry in the map, and a repeated id in
        // the result makes toMap throw.
        return cidadaoService.loadCidadaosByIds(keys).stream().collect(Collectors.toMap(Cidadao::getId, vo -> vo));
    }

}
