/*
 * Reads a municipality's agenda settings: its weekly hour configuration and its default
 * appointment duration. The hours come from the detail rows of the MUNICIPIO-type configuration
 * whose configured entity is the municipality, and the helper turns those rows into a DTO. When no
 * such row exists, a blank week is built instead, with every PeriodoEnum value under each day and
 * no times set. The duration is read separately, from the municipal agenda configuration keyed by
 * locality.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.municipio;

import br.ufsc.bridge.pec.backend.module.agenda.helper.ConfiguracaoAgendaHelper;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoDiaSemana;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgenda;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoPeriodo;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.ConfiguracaoAgendaMunicipalDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.DuracaoAtendimentoPadraoMunicipioDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgendaDetalhe;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaDetalhe;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaMunicipal;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;
import br.ufsc.bridge.pec.model.enums.PeriodoEnum;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoHorariosMunicipioLoad {

    @Autowired
    private DAO dao;

    /**
     * Sorting by day id and then period id hands the rows to buildAgendaDto grouped by day in a
     * fixed order.
     */
    public ConfiguracaoAgendaMunicipalDto loadConfiguracaoHorariosMunicipio(Long municipioId) {
        List<ConfiguracaoAgendaDetalhe> cfgAgendaList = dao
            .queryFactory()
            .selectFrom(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe)
            .innerJoin(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.configuracaoAgenda(), QConfiguracaoAgenda.configuracaoAgenda)
            .where(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada.eq(municipioId))
            .where(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.MUNICIPIO.getId()))
            .orderBy(
                QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.diaSemana().id.asc(),
                QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.periodo().id.asc()
            )
            .fetch();

        ConfiguracaoHorarioAgenda configuracaoHorariosDto = null;
        if (cfgAgendaList != null && !cfgAgendaList.isEmpty()) {
            configuracaoHorariosDto = ConfiguracaoAgendaHelper.buildAgendaDto(cfgAgendaList);
        } else {
            // With no stored rows the caller still gets a full week, with days in the order given
            // by getDiasSemanaInicioSegunda.
            configuracaoHorariosDto = new ConfiguracaoHorarioAgenda();

            // One list instance is shared by every day, so changing a period through one day's DTO
            // changes it for all days.
            List<ConfiguracaoPeriodo> defaultPeriodoList = buildEmptyPeriodoList();

            for (DiaSemanaEnum diaSemana : DiaSemanaEnum.getDiasSemanaInicioSegunda()) {
                configuracaoHorariosDto.getConfiguracaoDiasSemana().add(buildEmptySemanaDto(diaSemana, defaultPeriodoList));
            }
        }

        ConfiguracaoAgendaMunicipalDto configuracaoAgendaMunicipalDto = new ConfiguracaoAgendaMunicipalDto();
        // The DTO id is the municipio id itself, not a configuration id.
        configuracaoAgendaMunicipalDto.setId(municipioId);
        configuracaoAgendaMunicipalDto.setConfiguracaoHorarioAgenda(configuracaoHorariosDto);

        return configuracaoAgendaMunicipalDto;
    }

    /**
     * fetchOne yields null when the municipality has no municipal configuration row, and the DTO
     * then carries a null duration; more than one matching row makes Querydsl throw.
     */
    public DuracaoAtendimentoPadraoMunicipioDto loadDuracaoAtendimentoPadraoMunicipio(Long municipioId) {

        Integer duracaoAtendimentoPadrao = dao
            .queryFactory()
            .select(QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal.duracaoAtendimentoPadrao)
            .from(QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal)
            .where(QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal.localidade().id.eq(municipioId))
            .fetchOne();

        return new DuracaoAtendimentoPadraoMunicipioDto(duracaoAtendimentoPadrao);
    }

    /**
     * Pairs the day with the given period list as it is, without copying it.
     */
    private static ConfiguracaoDiaSemana buildEmptySemanaDto(DiaSemanaEnum diaSemana, List<ConfiguracaoPeriodo> defaultPeriodoList) {
        ConfiguracaoDiaSemana configuracaoDiaSemana = new ConfiguracaoDiaSemana();
        configuracaoDiaSemana.setDiaSemana(diaSemana);
        configuracaoDiaSemana.setPeriodos(defaultPeriodoList);
        return configuracaoDiaSemana;
    }

    /**
     * Each ConfiguracaoPeriodo has only its period set, in PeriodoEnum declaration order; its hour
     * fields keep their defaults.
     */
    private static List<ConfiguracaoPeriodo> buildEmptyPeriodoList() {
        List<ConfiguracaoPeriodo> periodoDtoList = new ArrayList<>();

        for (PeriodoEnum periodo : PeriodoEnum.values()) {
            ConfiguracaoPeriodo periodoDto = new ConfiguracaoPeriodo();
            periodoDto.setPeriodo(periodo);
            periodoDtoList.add(periodoDto);
        }
        return periodoDtoList;
    }
}
