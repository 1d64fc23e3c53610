/*
 * Converts weekly schedule settings between stored detail rows, per-day schedule objects and an
 * online-booking slot grid, and also counts slots and detects overlapping periods. buildAgendaDto
 * groups rows by weekday, wraps them into a ConfiguracaoHorarioAgenda, then pads missing days and
 * periods at their enum ordinals. buildGradeConfiguracaoAgendaOnlineDto indexes online details by
 * weekday and "HH:mm" label, then walks each filled period in steps of the appointment duration,
 * marking each slot active from that index. It then pads missing weekdays and any lone weekend
 * day. All times are "HH:mm" strings that pass through the one shared static formatter; conflict
 * checks compare those strings lexicographically, which follows time order for zero-padded values.
 */
package br.ufsc.bridge.pec.backend.module.agenda.helper;

import br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline.ConfiguracaoAgendaOnlineLotacaoDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline.ConfiguracaoHorarioAgendaOnlineDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline.ConfiguracaoSemanaAgendaOnlineDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.ConfiguracaoAgendaLotacaoDto;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoDiaSemana;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoDiaSemanaInput;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgenda;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgendaInput;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoPeriodo;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoPeriodoInput;
import br.ufsc.bridge.pec.model.agenda.agendaonline.ConfiguracaoAgendaOnlineDetalhe;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgendaDetalhe;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;
import br.ufsc.bridge.pec.model.enums.PeriodoEnum;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ConfiguracaoAgendaHelper {

	/**
	 * Used both to parse stored times and to format slot labels; "HH" needs two digits, so a value
	 * like "9:00" fails to parse.
	 */
	private static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm");

	/**
	 * Returns true at the first period on any day with a non-blank start; the end time is not
	 * checked, and an empty week gives false.
	 */
	public static boolean hasConfiguracaoAgenda(ConfiguracaoHorarioAgenda configuracaoHorarioAgenda) {
		for (ConfiguracaoDiaSemana configuracaoDiaSemana : configuracaoHorarioAgenda.getConfiguracaoDiasSemana()) {
			for (ConfiguracaoPeriodo periodo : configuracaoDiaSemana.getPeriodos()) {
				if (StringUtils.isNotBlank(periodo.getHorarioInicial())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Visits days, then periods, in list order and keeps only periods with both start and end
	 * filled; the comparison forms come back in that same order.
	 */
	public static List<HorarioAgendaCompareForm> prepareCompareFormList(ConfiguracaoHorarioAgendaInput configuracaoHorarioAgendaInput) {
		List<HorarioAgendaCompareForm> compareFormList = new ArrayList<>();
		List<ConfiguracaoDiaSemanaInput> configuracaoDiaSemanaList = configuracaoHorarioAgendaInput.getConfiguracaoDiasSemana();
		configuracaoDiaSemanaList.forEach(cfgDiaSemana -> {
			cfgDiaSemana.getPeriodos().forEach(cfgPeriodo -> {
				HorarioAgendaCompareForm compareForm = getCompareForm(cfgDiaSemana.getDiaSemana(), cfgPeriodo);
				if (compareForm != null) {
					compareFormList.add(compareForm);
				}
			});
		});
		return compareFormList;
	}

	/**
	 * Same walk as the input overload, over a stored configuration instead of user input.
	 */
	public static List<HorarioAgendaCompareForm> prepareCompareFormList(ConfiguracaoHorarioAgenda configuracaoHorarioAgenda) {
		List<HorarioAgendaCompareForm> compareFormList = new ArrayList<>();
		List<ConfiguracaoDiaSemana> configuracaoDiaSemanaList = configuracaoHorarioAgenda.getConfiguracaoDiasSemana();
		configuracaoDiaSemanaList.forEach(cfgDiaSemana -> {
			cfgDiaSemana.getPeriodos().forEach(cfgPeriodo -> {
				HorarioAgendaCompareForm compareForm = getCompareForm(cfgDiaSemana.getDiaSemana(), cfgPeriodo);
				if (compareForm != null) {
					compareFormList.add(compareForm);
				}
			});
		});
		return compareFormList;
	}

	/**
	 * Returns null for a half-filled or empty period, so callers must filter nulls rather than get
	 * an empty form.
	 */
	private static HorarioAgendaCompareForm getCompareForm(DiaSemanaEnum diaSemana, ConfiguracaoPeriodo cfgPeriodo) {
		HorarioAgendaCompareForm compareForm = null;
		if (StringUtils.isNotBlank(cfgPeriodo.getHorarioInicial()) && StringUtils.isNotBlank(cfgPeriodo.getHorarioFinal())) {
			compareForm = new HorarioAgendaCompareForm(diaSemana, cfgPeriodo.getPeriodo(), cfgPeriodo.getHorarioInicial(), cfgPeriodo.getHorarioFinal());
		}
		return compareForm;
	}

	/**
	 * Input-type twin of the stored-period variant, with the same null contract.
	 */
	private static HorarioAgendaCompareForm getCompareForm(DiaSemanaEnum diaSemana, ConfiguracaoPeriodoInput cfgPeriodo) {
		HorarioAgendaCompareForm compareForm = null;
		if (StringUtils.isNotBlank(cfgPeriodo.getHorarioInicial()) && StringUtils.isNotBlank(cfgPeriodo.getHorarioFinal())) {
			compareForm = new HorarioAgendaCompareForm(diaSemana, cfgPeriodo.getPeriodo(), cfgPeriodo.getHorarioInicial(), cfgPeriodo.getHorarioFinal());
		}
		return compareForm;
	}

	/**
	 * Returns null when no duration is given. Online details are indexed weekday -> "HH:mm" label
	 * -> detail; Collectors.toMap throws IllegalStateException if two details share a weekday and
	 * label. A null list leaves the index null, which later makes every slot inactive.
	 */
	public static ConfiguracaoAgendaOnlineLotacaoDto buildGradeConfiguracaoAgendaOnlineDto(List<ConfiguracaoAgendaOnlineDetalhe> configuracaoAgendaOnlineDetalheList, ConfiguracaoAgendaLotacaoDto configuracaoAgendaLotacaoDto, Integer duracaoAtendimento) {
		if (duracaoAtendimento == null) {
			return null;
		}
		Map<DiaSemanaEnum, Map<String, ConfiguracaoAgendaOnlineDetalhe>> cfgOnlineByDiaSemanaMap = null;
		if (configuracaoAgendaOnlineDetalheList != null) {
			cfgOnlineByDiaSemanaMap = configuracaoAgendaOnlineDetalheList.stream().collect(Collectors.groupingBy(cfgAgendaOnlineDetalhe -> DiaSemanaEnum.getById(cfgAgendaOnlineDetalhe.getDiaSemana().getId()), Collectors.toMap(ConfiguracaoAgendaOnlineDetalhe::getHorario, Function.identity())));
		}
		return buildGradeConfiguracaoAgendaOnlineForLotacao(configuracaoAgendaLotacaoDto, cfgOnlineByDiaSemanaMap, duracaoAtendimento);
	}

	/**
	 * Expects entries in enum order. Each working day missing from its ordinal position gets an
	 * empty entry inserted there, which shifts later entries right; days are handled in order, so
	 * the positions before each insertion are already filled.
	 */
	private static void fillDiaSemanaUtilOnline(List<ConfiguracaoSemanaAgendaOnlineDto> configuracoesSemanaOnline) {
		for (DiaSemanaEnum diaSemana : DiaSemanaEnum.getDiasUteis()) {
			if (configuracoesSemanaOnline.isEmpty() || configuracoesSemanaOnline.size() <= diaSemana.ordinal() || !diaSemana.equals(configuracoesSemanaOnline.get(diaSemana.ordinal()).getDiaSemana())) {
				ConfiguracaoSemanaAgendaOnlineDto configuracaoDiaSemanaOnline = new ConfiguracaoSemanaAgendaOnlineDto(diaSemana);
				configuracoesSemanaOnline.add(diaSemana.ordinal(), configuracaoDiaSemanaOnline);
			}
		}
	}

	/**
	 * Both weekend flags are read before padding; padding adds only working days, so the flags
	 * stay valid.
	 */
	private static void fillDiaDaSemanaOnline(ConfiguracaoAgendaOnlineLotacaoDto gradeConfiguracaoAgendaOnlineDto) {
		List<ConfiguracaoSemanaAgendaOnlineDto> configuracoesSemanaOnline = gradeConfiguracaoAgendaOnlineDto.getConfiguracoesSemana();
		boolean sabado = false;
		boolean domingo = false;
		for (ConfiguracaoSemanaAgendaOnlineDto semanaOnline : configuracoesSemanaOnline) {
			if (semanaOnline.getDiaSemana() == DiaSemanaEnum.SABADO) {
				sabado = true;
			}
			if (semanaOnline.getDiaSemana() == DiaSemanaEnum.DOMINGO) {
				domingo = true;
			}
		}
		fillDiaSemanaUtilOnline(configuracoesSemanaOnline);

		// If only one weekend day has slots, an empty entry for the other is added, so the grid
		// shows both weekend days or neither.
		if (!sabado && domingo) {
			ConfiguracaoSemanaAgendaOnlineDto configuracaoDiaSemanaOnline = new ConfiguracaoSemanaAgendaOnlineDto(DiaSemanaEnum.SABADO);
			configuracoesSemanaOnline.add(DiaSemanaEnum.SABADO.ordinal(), configuracaoDiaSemanaOnline);
		}
		if (sabado && !domingo) {
			ConfiguracaoSemanaAgendaOnlineDto configuracaoDiaSemanaOnline = new ConfiguracaoSemanaAgendaOnlineDto(DiaSemanaEnum.DOMINGO);
			configuracoesSemanaOnline.add(DiaSemanaEnum.DOMINGO.ordinal(), configuracaoDiaSemanaOnline);
		}
	}

	/**
	 * horariosConsolidadosSet is a TreeSet, so it holds the sorted union of every slot label
	 * across all days, each label once.
	 */
	private static ConfiguracaoAgendaOnlineLotacaoDto buildGradeConfiguracaoAgendaOnlineForLotacao(ConfiguracaoAgendaLotacaoDto configuracaoAgendaLotacaoDto, Map<DiaSemanaEnum, Map<String, ConfiguracaoAgendaOnlineDetalhe>> configuracaoAgendaOnlineMap, Integer duracaoAtendimento) {
		if (duracaoAtendimento == null) {
			return null;
		}
		ConfiguracaoAgendaOnlineLotacaoDto gradeConfiguracaoAgendaOnlineDto = new ConfiguracaoAgendaOnlineLotacaoDto();
		Set<String> horariosConsolidadosSet = new TreeSet<>();
		List<ConfiguracaoSemanaAgendaOnlineDto> configuracoesSemana = new ArrayList<>();
		gradeConfiguracaoAgendaOnlineDto.setConfiguracoesSemana(configuracoesSemana);
		gradeConfiguracaoAgendaOnlineDto.setHorariosConsolidados(horariosConsolidadosSet);
		// A day that yields no slots is not added here; fillDiaDaSemanaOnline later restores it as
		// an empty entry.
		for (ConfiguracaoDiaSemana cfgDiaSemana : configuracaoAgendaLotacaoDto.getConfiguracaoHorarioAgenda().getConfiguracaoDiasSemana()) {
			ConfiguracaoSemanaAgendaOnlineDto configuracaoSemanaAgendaOnlineDto = new ConfiguracaoSemanaAgendaOnlineDto();
			configuracaoSemanaAgendaOnlineDto.setDiaSemana(cfgDiaSemana.getDiaSemana());
			List<ConfiguracaoHorarioAgendaOnlineDto> configuracaoHorarioAgendaOnlineDtoList = new ArrayList<>();
			cfgDiaSemana.getPeriodos().forEach(periodoDto -> {
				if (StringUtils.isNotBlank(periodoDto.getHorarioInicial()) && StringUtils.isNotBlank(periodoDto.getHorarioFinal())) {
					LocalTime horarioInicial = getLocalTimeFromString(periodoDto.getHorarioInicial());
					LocalTime horarioFinal = getLocalTimeFromString(periodoDto.getHorarioFinal());
					// Example with period 08:00–09:00 and duration 20: slots 08:00, 08:20 and
					// 08:40; at 09:00, 09:20 is after the end, so the loop stops. With duration
					// 25, only 08:00 and 08:25 fit.
					LocalTime horarioAgendaOnline = horarioInicial;
					// stops when the slot would end after horarioFinal or wrap past midnight
					while (horarioAgendaOnline.plusMinutes(duracaoAtendimento).isAfter(horarioAgendaOnline) && !horarioAgendaOnline.plusMinutes(duracaoAtendimento).isAfter(horarioFinal)) {
						String horario = horarioAgendaOnline.format(dateTimeFormatter);
						horariosConsolidadosSet.add(horario);
						ConfiguracaoHorarioAgendaOnlineDto configuracaoHorarioAgendaOnlineDto = new ConfiguracaoHorarioAgendaOnlineDto();
						configuracaoHorarioAgendaOnlineDto.setHorario(horario);
						configuracaoHorarioAgendaOnlineDto.setAtivo(getSituacaoHorarioAgendaOnline(configuracaoAgendaOnlineMap, cfgDiaSemana.getDiaSemana(), horario));
						configuracaoHorarioAgendaOnlineDtoList.add(configuracaoHorarioAgendaOnlineDto);
						horarioAgendaOnline = horarioAgendaOnline.plusMinutes(duracaoAtendimento);
					}
				}
			});
			if (!configuracaoHorarioAgendaOnlineDtoList.isEmpty()) {
				configuracaoSemanaAgendaOnlineDto.setConfiguracoes(configuracaoHorarioAgendaOnlineDtoList);
				configuracoesSemana.add(configuracaoSemanaAgendaOnlineDto);
			}
		}
		gradeConfiguracaoAgendaOnlineDto.setConfiguracoesSemana(configuracoesSemana);
		// Padding must run after all real days are added, because it inserts at ordinal positions
		// relative to them.
		fillDiaDaSemanaOnline(gradeConfiguracaoAgendaOnlineDto);
		return gradeConfiguracaoAgendaOnlineDto;
	}

	/**
	 * A slot is active only if a detail exists for that weekday and label and its getRegistroAtivo
	 * is Boolean.TRUE; a null flag counts as inactive.
	 */
	private static boolean getSituacaoHorarioAgendaOnline(Map<DiaSemanaEnum, Map<String, ConfiguracaoAgendaOnlineDetalhe>> configuracaoAgendaOnlineMap, DiaSemanaEnum diaSemanaEnum, String horario) {
		if (configuracaoAgendaOnlineMap != null && configuracaoAgendaOnlineMap.get(diaSemanaEnum) != null) {
			ConfiguracaoAgendaOnlineDetalhe configuracaoAgendaOnlineDetalhe = configuracaoAgendaOnlineMap.get(diaSemanaEnum).get(horario);
			return configuracaoAgendaOnlineDetalhe != null && Boolean.TRUE.equals(configuracaoAgendaOnlineDetalhe.getRegistroAtivo());
		}
		return false;
	}

	/**
	 * Row order is kept within each day. EnumMap iterates in enum declaration order, and that
	 * fixes the day order of the result of buildConfiguracaoHorarioAgendaDto.
	 */
	public static Map<DiaSemanaEnum, List<ConfiguracaoPeriodo>> buildDiaDaSemanaDto(List<ConfiguracaoAgendaDetalhe> configuracaoAgendaDetalheList) {
		Map<DiaSemanaEnum, List<ConfiguracaoPeriodo>> diaSemanaControlMap = new EnumMap<>(DiaSemanaEnum.class);
		configuracaoAgendaDetalheList.forEach(configuracaoDetalhe -> {
			DiaSemanaEnum diaSemana = DiaSemanaEnum.getById(configuracaoDetalhe.getDiaSemana().getId());
			ConfiguracaoPeriodo periodoDto = buildConfiguracaoPeriodo(configuracaoDetalhe);
			diaSemanaControlMap.putIfAbsent(diaSemana, new ArrayList<>());
			diaSemanaControlMap.get(diaSemana).add(periodoDto);
		});

		return diaSemanaControlMap;
	}

	/**
	 * Appends days in map iteration order. The period lists are reused, not copied, so later
	 * padding changes the lists held in the map.
	 */
	public static ConfiguracaoHorarioAgenda buildConfiguracaoHorarioAgendaDto(Map<DiaSemanaEnum, List<ConfiguracaoPeriodo>> diaSemanaControlMap) {
		ConfiguracaoHorarioAgenda configuracaoHorarioAgenda = new ConfiguracaoHorarioAgenda();
		diaSemanaControlMap.forEach((key, value) -> {
			ConfiguracaoDiaSemana configuracaoDiaSemana = new ConfiguracaoDiaSemana();
			configuracaoDiaSemana.setDiaSemana(key);
			configuracaoDiaSemana.setPeriodos(value);
			configuracaoHorarioAgenda.getConfiguracaoDiasSemana().add(configuracaoDiaSemana);
		});

		return configuracaoHorarioAgenda;
	}

	/**
	 * The order matters: grouping by weekday, then wrapping, then padding; the padding assumes
	 * days appear in enum order, which the EnumMap gives.
	 */
	public static ConfiguracaoHorarioAgenda buildAgendaDto(List<ConfiguracaoAgendaDetalhe> configuracaoAgendaDetalheList) {
		ConfiguracaoHorarioAgenda configuracaoHorarioAgenda = buildConfiguracaoHorarioAgendaDto(buildDiaDaSemanaDto(configuracaoAgendaDetalheList));
		postProcessConfiguracaoAgenda(configuracaoHorarioAgenda);
		return configuracaoHorarioAgenda;
	}

	/**
	 * Drops periods with a null start, so unfilled padded periods do not reach the slot count; a
	 * blank "" start is not filtered. toMap throws if a weekday appears twice.
	 */
	public static Map<DiaSemanaEnum, List<ConfiguracaoPeriodo>> buildDiaDaSemanaToPeriodosMap(ConfiguracaoHorarioAgenda configuracaoHorarioAgenda) {
		return configuracaoHorarioAgenda.getConfiguracaoDiasSemana().stream().collect(Collectors.toMap(ConfiguracaoDiaSemana::getDiaSemana, configuracaoDiaSemana -> configuracaoDiaSemana.getPeriodos().stream().filter(periodo -> periodo.getHorarioInicial() != null).collect(Collectors.toList())));
	}

	/**
	 * Maps each weekday to the total number of whole slots that fit in its periods.
	 */
	public static Map<DiaSemanaEnum, Integer> getSlotsDisponiveisPorDiaDaSemanaMap(Map<DiaSemanaEnum, List<ConfiguracaoPeriodo>> diaDaSemanaToPeriodoMap, Duration duracao) {
		return diaDaSemanaToPeriodoMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, configPeriodos -> {
			return getSlotsDisponiveisPeriodos(configPeriodos.getValue(), duracao);
		}));
	}

	/**
	 * Adds floor(period minutes / duration minutes) for each period. Example: 08:00–12:00 with 30
	 * minutes gives 240/30 = 8; with 50 minutes, 4.8 rounds down to 4. Each period must have a
	 * parseable "HH:mm" start and end.
	 */
	public static Integer getSlotsDisponiveisPeriodos(List<ConfiguracaoPeriodo> configPeriodo, Duration duracao) {
		return configPeriodo.stream().reduce(0, (acc, periodo) -> {
			LocalTime horarioInicial = getLocalTimeFromString(periodo.getHorarioInicial());
			LocalTime horarioFinal = getLocalTimeFromString(periodo.getHorarioFinal());
			long tempoEmMinutos = Duration.between(horarioInicial, horarioFinal).toMinutes();
			acc += (int) Math.floor(tempoEmMinutos / (double) duracao.toMinutes());
			return acc;
		}, Integer::sum);
	}

	/**
	 * Removes periods with a null start, then counts slots per day.
	 */
	public static Map<DiaSemanaEnum, Integer> buildSlotsDisponiveisPorDiaSemana(ConfiguracaoHorarioAgenda configuracaoHorarioAgenda, Duration duracao) {
		Map<DiaSemanaEnum, List<ConfiguracaoPeriodo>> diaDaSemanaToPeriodoMap = buildDiaDaSemanaToPeriodosMap(configuracaoHorarioAgenda);
		return getSlotsDisponiveisPorDiaDaSemanaMap(diaDaSemanaToPeriodoMap, duracao);
	}

	/**
	 * Maps the stored period id to PeriodoEnum and copies the time strings unchanged.
	 */
	private static ConfiguracaoPeriodo buildConfiguracaoPeriodo(ConfiguracaoAgendaDetalhe configuracaoDetalhe) {
		ConfiguracaoPeriodo configuracaoPeriodo = new ConfiguracaoPeriodo();
		configuracaoPeriodo.setPeriodo(PeriodoEnum.getPeriodoById(configuracaoDetalhe.getPeriodo().getId()));
		configuracaoPeriodo.setHorarioInicial(configuracaoDetalhe.getHorarioInicial());
		configuracaoPeriodo.setHorarioFinal(configuracaoDetalhe.getHorarioFinal());
		return configuracaoPeriodo;
	}

	/**
	 * First makes sure every day from getDiasSemanaInicioSegunda sits at its ordinal position,
	 * inserting an empty day where one is missing. Then it pads each day's periods so each
	 * PeriodoEnum sits at its ordinal. Example: a day holding only the period with ordinal 1 gets
	 * an empty period inserted at 0.
	 */
	private static void postProcessConfiguracaoAgenda(ConfiguracaoHorarioAgenda configuracaoHorarioAgenda) {
		List<ConfiguracaoDiaSemana> configuracaoDiaSemanaList = configuracaoHorarioAgenda.getConfiguracaoDiasSemana();

		for (DiaSemanaEnum diaSemana : DiaSemanaEnum.getDiasSemanaInicioSegunda()) {
			if (configuracaoDiaSemanaList.isEmpty() || configuracaoDiaSemanaList.size() <= diaSemana.ordinal() || !diaSemana.equals(configuracaoDiaSemanaList.get(diaSemana.ordinal()).getDiaSemana())) {
				ConfiguracaoDiaSemana configuracaoDiaSemana = new ConfiguracaoDiaSemana(diaSemana);
				configuracaoDiaSemanaList.add(diaSemana.ordinal(), configuracaoDiaSemana);
			}
		}

		for (ConfiguracaoDiaSemana cfgDiaSemana : configuracaoDiaSemanaList) {
			List<ConfiguracaoPeriodo> periodoList = cfgDiaSemana.getPeriodos();

			for (PeriodoEnum periodoEnum : PeriodoEnum.values()) {
				if (periodoList.isEmpty() || periodoList.size() <= periodoEnum.ordinal() || !periodoEnum.equals(periodoList.get(periodoEnum.ordinal()).getPeriodo())) {
					periodoList.add(periodoEnum.ordinal(), new ConfiguracaoPeriodo(periodoEnum));
				}
			}
		}
	}

	/**
	 * If a weekday appears more than once, the last entry wins.
	 */
	public static Map<DiaSemanaEnum, ConfiguracaoDiaSemana> getDiaSemanaDtoMapByEnum(ConfiguracaoHorarioAgenda configuracaoAgendaLotacao) {
		Map<DiaSemanaEnum, ConfiguracaoDiaSemana> diaSemanaConfiguracaoDtoMap = new EnumMap<>(DiaSemanaEnum.class);
		for (ConfiguracaoDiaSemana configuracaoDiaSemana : configuracaoAgendaLotacao.getConfiguracaoDiasSemana()) {
			diaSemanaConfiguracaoDtoMap.put(configuracaoDiaSemana.getDiaSemana(), configuracaoDiaSemana);
		}
		return diaSemanaConfiguracaoDtoMap;
	}

	/**
	 * Two periods conflict only when all four times are filled and they share a start, share an
	 * end, or one endpoint lies strictly inside the other range. Example: 08:00–10:00 and
	 * 09:00–11:00 conflict because 09:00 falls inside. 08:00–10:00 and 10:00–12:00 do not, since
	 * touching ends are excluded.
	 */
	public static Boolean hasConflitoEntrePeriodos(ConfiguracaoPeriodoInput newCfgPeriodo, ConfiguracaoPeriodoInput otherCfgPeriodo) {
		return hasHorariosPreenchidos(newCfgPeriodo, otherCfgPeriodo) && (checkEqualHorarios(newCfgPeriodo, otherCfgPeriodo) || checkBetweenHours(newCfgPeriodo, otherCfgPeriodo));
	}

	private static boolean hasHorariosPreenchidos(ConfiguracaoPeriodoInput newCfgPeriodo, ConfiguracaoPeriodoInput otherCfgPeriodo) {
		return StringUtils.isNotBlank(newCfgPeriodo.getHorarioInicial()) && StringUtils.isNotBlank(newCfgPeriodo.getHorarioFinal()) && StringUtils.isNotBlank(otherCfgPeriodo.getHorarioInicial()) && StringUtils.isNotBlank(otherCfgPeriodo.getHorarioFinal());
	}

	private static boolean checkEqualHorarios(ConfiguracaoPeriodoInput newCfgPeriodo, ConfiguracaoPeriodoInput otherCfgPeriodo) {
		return StringUtils.equals(newCfgPeriodo.getHorarioInicial(), otherCfgPeriodo.getHorarioInicial()) || StringUtils.equals(newCfgPeriodo.getHorarioFinal(), otherCfgPeriodo.getHorarioFinal());
	}

	/**
	 * Tests both directions, so a period that fully contains the other is still caught through the
	 * inner period's endpoints.
	 */
	private static boolean checkBetweenHours(ConfiguracaoPeriodoInput newCfgPeriodo, ConfiguracaoPeriodoInput otherCfgPeriodo) {
		return checkBetweenHours(newCfgPeriodo.getHorarioInicial(), otherCfgPeriodo.getHorarioInicial(), otherCfgPeriodo.getHorarioFinal()) ||
				checkBetweenHours(newCfgPeriodo.getHorarioFinal(), otherCfgPeriodo.getHorarioInicial(), otherCfgPeriodo.getHorarioFinal()) ||
				checkBetweenHours(otherCfgPeriodo.getHorarioInicial(), newCfgPeriodo.getHorarioInicial(), newCfgPeriodo.getHorarioFinal()) ||
				checkBetweenHours(otherCfgPeriodo.getHorarioFinal(), newCfgPeriodo.getHorarioInicial(), newCfgPeriodo.getHorarioFinal());
	}

	/**
	 * Exclusive at both ends, using plain string comparison; a blank reference never counts as
	 * between.
	 */
	public static Boolean checkBetweenHours(String referenceDate, String targetInicioDate, String targetFinalDate) {
		return StringUtils.isNotBlank(referenceDate) && referenceDate.compareTo(targetInicioDate) > 0 && referenceDate.compareTo(targetFinalDate) < 0;
	}

	/**
	 * Throws DateTimeParseException for any value not in strict "HH:mm" form.
	 */
	public static LocalTime getLocalTimeFromString(String time) {
		return LocalTime.parse(time, dateTimeFormatter);
	}

	/**
	 * Uses the JVM default zone, so the same time and date give different instants on servers set
	 * to different time zones.
	 */
	public static Instant getInstantFromString(String time, LocalDate date) {
		return getLocalTimeFromString(time).atDate(date).atZone(ZoneId.systemDefault()).toInstant();
	}
}
