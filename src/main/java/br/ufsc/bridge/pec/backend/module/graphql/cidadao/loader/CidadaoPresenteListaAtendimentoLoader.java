/*
 * Batch loader that answers, for each citizen id, whether AtendimentoService reports that citizen
 * as being attended. The check is scoped to the health unit of the requesting user, read from the
 * principal in the batch context.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader;

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper;
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoService;
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class CidadaoPresenteListaAtendimentoLoader implements LoaderWithContext<Long, Boolean> {

    private final AtendimentoService atendimentoService;

    public CidadaoPresenteListaAtendimentoLoader(final AtendimentoService atendimentoService) {
        this.atendimentoService = atendimentoService;
    }

    @Override
    public Map<Long, Boolean> execute(final Set<Long> keys, final BatchLoaderEnvironmentWrapper env) {
        final var cidadaosSendoAtendido = this.atendimentoService.cidadaosSendoAtendido(keys,
                env.getContext().getUserPrincipal().getAcesso().getUnidadeSaudeId());
        // Every requested key gets an entry here: ids missing from the returned collection map to
        // false instead of being left out.
        return keys.stream().collect(Collectors.toMap(k -> k, cidadaosSendoAtendido::contains));
    }
}
