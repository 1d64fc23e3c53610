/*
 * Supplies a municipality's agenda hours and its default appointment duration, and substitutes
 * built-in defaults when nothing usable is stored. The stored hours are used as they are if any
 * period has a start or end time. Otherwise a default is built with every PeriodoEnum value for
 * every DiaSemanaEnum day: weekdays get 08:00–12:00 for the first period and 13:00–17:00 for the
 * second, and weekend periods stay blank. A missing duration becomes 20.
 */
package br.ufsc.bridge.pec.backend.module.agenda.service;

import br.ufsc.bridge.pec.backend.module.agenda.command.municipio.ConfiguracaoHorariosMunicipioLoad;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoDiaSemana;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgenda;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoPeriodo;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.ConfiguracaoAgendaMunicipalDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.DuracaoAtendimentoPadraoMunicipioDto;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;
import br.ufsc.bridge.pec.model.enums.PeriodoEnum;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ConfiguracaoAgendaMunicipioService {

    private final ConfiguracaoHorariosMunicipioLoad configuracaoHorariosMunicipioLoad;

    /**
     * The stored configuration is replaced as a whole and never merged with the defaults. A single
     * period with a start or end time is enough to keep the stored configuration unchanged.
     */
    public ConfiguracaoAgendaMunicipalDto loadConfiguracaoHorariosOrDefault(Long municipioId) {
        ConfiguracaoAgendaMunicipalDto configuracaoAgendaMunicipalDto = configuracaoHorariosMunicipioLoad.loadConfiguracaoHorariosMunicipio(municipioId);
        if (configuracaoAgendaMunicipalIsEmpty(configuracaoAgendaMunicipalDto)) {
            configuracaoAgendaMunicipalDto = buildDefaultConfiguracaoAgenda(municipioId);
        }
        return configuracaoAgendaMunicipalDto;
    }

    /**
     * The loader's DTO is dereferenced, so the loader must return an object. Only a null duration
     * inside it is replaced, by a fresh DTO holding 20.
     */
    public DuracaoAtendimentoPadraoMunicipioDto loadDuracaoAtendimentoPadraoOrDefault(Long municipioId) {
        DuracaoAtendimentoPadraoMunicipioDto dto = configuracaoHorariosMunicipioLoad.loadDuracaoAtendimentoPadraoMunicipio(municipioId);

        if (dto.getDuracaoAtendimentoPadraoMunicipio() == null) {
            dto = new DuracaoAtendimentoPadraoMunicipioDto();
            dto.setDuracaoAtendimentoPadraoMunicipio(20);
        }
        return dto;
    }

    private ConfiguracaoAgendaMunicipalDto buildDefaultConfiguracaoAgenda(Long municipioId) {
        ConfiguracaoHorarioAgenda configuracaoHorarioAgenda = new ConfiguracaoHorarioAgenda();
        configuracaoHorarioAgenda.setConfiguracaoDiasSemana(buildDefaultDiaSemanaDto());
        return new ConfiguracaoAgendaMunicipalDto(municipioId, configuracaoHorarioAgenda);
    }

    /**
     * Verifica se TODOS os períodos de TODOS os dias da semana com hora inicial e final em branco.
     */
    private boolean configuracaoAgendaMunicipalIsEmpty(ConfiguracaoAgendaMunicipalDto configuracaoAgendaMunicipalDto) {
        // allMatch on an empty stream is true, so a configuration with no days or no periods at
        // all also counts as empty and gets the defaults.
        return configuracaoAgendaMunicipalDto == null || configuracaoAgendaMunicipalDto.getConfiguracaoHorarioAgenda()
                .getConfiguracaoDiasSemana()
                .stream()
                .flatMap(configuracaoDiaSemana -> configuracaoDiaSemana.getPeriodos().stream())
                .allMatch(periodo -> periodo.getHorarioInicial() == null && periodo.getHorarioFinal() == null);
    }

    private List<ConfiguracaoDiaSemana> buildDefaultDiaSemanaDto() {
        List<ConfiguracaoDiaSemana> configuracaoDiaSemanaList = new ArrayList<>();
        // Builds one entry per DiaSemanaEnum constant, in declaration order.
        for (DiaSemanaEnum diaSemana : DiaSemanaEnum.values()) {
            ConfiguracaoDiaSemana configuracaoDiaSemana = new ConfiguracaoDiaSemana();
            configuracaoDiaSemana.setDiaSemana(diaSemana);
            configuracaoDiaSemana.setPeriodos(new ArrayList<>());
            // SABADO and DOMINGO are the only days that get the blank period list.
            if (!DiaSemanaEnum.SABADO.equals(diaSemana) && !DiaSemanaEnum.DOMINGO.equals(diaSemana)) {
                configuracaoDiaSemana.setPeriodos(buildDefaultPeriodoList(true));
            } else {
                configuracaoDiaSemana.setPeriodos(buildDefaultPeriodoList(false));
            }
            configuracaoDiaSemanaList.add(configuracaoDiaSemana);
        }
        return configuracaoDiaSemanaList;
    }

    /**
     * diasSemana is true for weekdays; false yields every period with null start and end times.
     */
    private List<ConfiguracaoPeriodo> buildDefaultPeriodoList(boolean diasSemana) {
        List<ConfiguracaoPeriodo> periodoDtoList = new ArrayList<>();
        for (PeriodoEnum periodo : PeriodoEnum.values()) {
            ConfiguracaoPeriodo periodoDto = new ConfiguracaoPeriodo();

            // Only PRIMEIRO_PERIODO and SEGUNDO_PERIODO get hours. Any other PeriodoEnum constant,
            // and every weekend period, keeps null times.
            if (diasSemana) {
                if (periodo == PeriodoEnum.PRIMEIRO_PERIODO) {
                    periodoDto.setHorarioInicial("08:00");
                    periodoDto.setHorarioFinal("12:00");
                } else if (periodo == PeriodoEnum.SEGUNDO_PERIODO) {
                    periodoDto.setHorarioInicial("13:00");
                    periodoDto.setHorarioFinal("17:00");
                }
            }

            // The period is set on every entry, including blank ones, so each day lists all
            // periods even where no hours are set.
            periodoDto.setPeriodo(periodo);
            periodoDtoList.add(periodoDto);
        }
        return periodoDtoList;
    }
}
