/*
 * Turns a weekly schedule into stored agenda settings for one posting. execute first persists a
 * ConfiguracaoAgenda owned by the posting id and typed as a posting configuration. It then builds
 * one detail for each day and period that has a start time, persists each one and returns them
 * all.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgenda;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoPeriodo;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.DiaSemana;
import br.ufsc.bridge.pec.model.PeriodoDia;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgendaDetalhe;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AgendaPadraoCreate {

    @Autowired
    private DAO dao;

    public List<ConfiguracaoAgendaDetalhe> execute(
        ConfiguracaoHorarioAgenda configuracaoHorariosDto, Long lotacaoId) {

        // The parent is persisted before any detail is built, so every detail points at an entity
        // already handed to the DAO.
        var configuracaoAgendaEntity = new ConfiguracaoAgenda();
        configuracaoAgendaEntity.setCoEntidadeConfigurada(lotacaoId);
        configuracaoAgendaEntity.setTipoConfiguracaoAgenda(
            dao.getReference(TipoConfiguracaoAgenda.class, TipoConfiguracaoAgendaEnum.LOTACAO.getId()));
        dao.persist(configuracaoAgendaEntity);


        // Each day yields a stream of its periods' details, and these are flattened into one list
        // in input order. Details are persisted one at a time as the final collect pulls them
        // through. For example, a day with a morning from 08:00 to 12:00 and an afternoon with a
        // blank start yields a single detail.
        var configuracoesDetalhes = configuracaoHorariosDto.getConfiguracaoDiasSemana().stream()
            .flatMap(cfgDiaSemana -> {
                List<ConfiguracaoAgendaDetalhe> configuracoes = new ArrayList<>();

                var collectedCfgs = cfgDiaSemana.getPeriodos().stream()
                    .flatMap(periodoDto -> {

                        // periods without a start time are skipped
                        if (StringUtils.isBlank(periodoDto.getHorarioInicial())) {
                            // flatMap treats a null result as an empty stream, so this period adds
                            // nothing to the day's list.
                            return null;
                        }

                        return Arrays.asList(createAgendaDetalhe(configuracaoAgendaEntity,
                            cfgDiaSemana.getDiaSemana(), periodoDto)).stream();
                    }).collect(Collectors.toList());

                configuracoes.addAll(collectedCfgs);

                return configuracoes.stream();
            })
            .peek(dao::persist)
            .collect(Collectors.toList());

        return configuracoesDetalhes;
    }

    /**
     * Copies the day, period, start time and end time from the input into a new detail, with day
     * and period looked up as references by id; the detail is not persisted here.
     */
    private ConfiguracaoAgendaDetalhe createAgendaDetalhe(ConfiguracaoAgenda configuracaoAgendaEntity,
        DiaSemanaEnum diaSemana, ConfiguracaoPeriodo configuracaoPeriodo) {

        ConfiguracaoAgendaDetalhe configuracaoAgendaDetalhe = new ConfiguracaoAgendaDetalhe();
        configuracaoAgendaDetalhe.setConfiguracaoAgenda(configuracaoAgendaEntity);
        configuracaoAgendaDetalhe.setDiaSemana(dao.getReference(DiaSemana.class, diaSemana.getId()));
        configuracaoAgendaDetalhe.setPeriodo(
            dao.getReference(PeriodoDia.class, configuracaoPeriodo.getPeriodo().getId()));
        configuracaoAgendaDetalhe.setHorarioInicial(configuracaoPeriodo.getHorarioInicial());
        configuracaoAgendaDetalhe.setHorarioFinal(configuracaoPeriodo.getHorarioFinal());
        return configuracaoAgendaDetalhe;
    }
}
