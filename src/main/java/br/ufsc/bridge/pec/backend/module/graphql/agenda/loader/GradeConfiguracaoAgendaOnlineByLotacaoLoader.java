/*
 * Builds each lotação's online agenda grid by combining three maps keyed by lotação id: the
 * duration of individual attendance from DuracaoAtendimentoService, the regular agenda
 * configuration from ConfiguracaoAgendaByLotacaoIdLoader, and the online agenda detail rows from
 * ConfiguracaoAgendaOnlineService. The loop runs over the regular configuration map, which that
 * loader fills for every requested id, so each requested lotação gets a grid. When a lotação is
 * missing from the duration or online-detail maps, null for that part is passed to
 * ConfiguracaoAgendaHelper.buildGradeConfiguracaoAgendaOnlineDto.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader;

import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoAgendaOnlineService;
import br.ufsc.bridge.pec.backend.module.agenda.helper.ConfiguracaoAgendaHelper;
import br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline.ConfiguracaoAgendaOnlineLotacaoDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.ConfiguracaoAgendaLotacaoDto;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.DuracaoAtendimentoService;
import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.model.agenda.agendaonline.ConfiguracaoAgendaOnlineDetalhe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GradeConfiguracaoAgendaOnlineByLotacaoLoader
    implements Loader<Long, ConfiguracaoAgendaOnlineLotacaoDto> {

    /**
     * The injected loader's execute is called directly, so its queries run at once as part of this
     * batch.
     */
    @Autowired
    private ConfiguracaoAgendaByLotacaoIdLoader agendaByLotacaoLoader;

    @Autowired
    private ConfiguracaoAgendaOnlineService configuracaoAgendaOnlineService;

    @Autowired
    private DuracaoAtendimentoService duracaoAtendimentoService;

    @Override
    public Map<Long, ConfiguracaoAgendaOnlineLotacaoDto> execute(Set<Long> keys) {
        return loadGradeAgendaOnline(keys);
    }

    /**
     * Monta a grade de configuração de agenda online das lotações encima da configuração de agenda
     * normal da lotação e o tempo de duração do atendimento individual
     */
    private Map<Long, ConfiguracaoAgendaOnlineLotacaoDto> loadGradeAgendaOnline(Set<Long> lotacaoIdSet)
    {
        // All three lookups take the same id set, so their maps share keys with the requested
        // lotações.
        Map<Long, Integer> lotacaoDuracaoAtendimentoMap = duracaoAtendimentoService.loadDuracaoAtendimentoByLotacaoIdList(lotacaoIdSet);
        // This map is the one iterated below, so it decides which ids appear in the result.
        Map<Long, ConfiguracaoAgendaLotacaoDto> configuracaoAgendaLotacaoMap = agendaByLotacaoLoader.execute(lotacaoIdSet);
        Map<Long, List<ConfiguracaoAgendaOnlineDetalhe>> configuracoesAgendaOnlineMap = configuracaoAgendaOnlineService.loadCfgAgendaOnlineMapByLotacaoId(lotacaoIdSet);
        Map<Long, ConfiguracaoAgendaOnlineLotacaoDto> configuracaoAgendaOnlineMap = new HashMap<>();

        configuracaoAgendaLotacaoMap.forEach((key, value) -> {
            // The regular configuration is read again with get(key), which returns the same value
            // as the lambda's value parameter.
            ConfiguracaoAgendaOnlineLotacaoDto grade = ConfiguracaoAgendaHelper.buildGradeConfiguracaoAgendaOnlineDto(
                configuracoesAgendaOnlineMap.get(key),
                configuracaoAgendaLotacaoMap.get(key),
                lotacaoDuracaoAtendimentoMap.get(key)
            );
            configuracaoAgendaOnlineMap.put(key,grade);
        });

        return configuracaoAgendaOnlineMap;
    }
}
