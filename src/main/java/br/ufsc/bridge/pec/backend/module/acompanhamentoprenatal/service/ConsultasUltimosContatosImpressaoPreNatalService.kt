/*
 * Builds the "last contacts" rows of a prenatal printout from the citizen's clinical history. It
 * queries consultation, prenatal and dental records made by the doctor, nurse and dentist CBO
 * groups within the gestational period. From the returned entries it collects distinct keys and
 * resolves professionals, CBO names and team names in three lookup passes. Each history entry is
 * then converted with those lookups. Any key that was not resolved reaches the converter as null.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalInput
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common.AcompanhamentoPreNatalImpressaoConverter
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.ConsultaUltimosContatosImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.CODIGOS_CIAPS_INICIO_GESTACAO
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.CODIGOS_CIDS_INICIO_GESTACAO
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.CalculadoraGestacional
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.module.equipe.service.EquipeService
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoFiltrosAvancadosQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.backend.module.historicoclinico.service.HistoricoService
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService
import br.ufsc.bridge.pec.model.profissional.Profissional
import org.springframework.data.domain.Pageable
import org.springframework.data.domain.Sort
import org.springframework.stereotype.Service
import java.time.LocalDate

@Service
class ConsultasUltimosContatosImpressaoPreNatalService(
    private val historicoService: HistoricoService,
    private val profissionalService: ProfissionalService,
    private val cboService: CboService,
    private val equipeService: EquipeService,
) {

    /**
     * Rows keep the order of the history query, which is unpaged and sorted descending, so every
     * matching entry is returned. The gestational start date goes both into the query period and
     * to the converter for each row.
     */
    fun getConsultasUltimosContatos(
        input: ImpressaoAcompanhamentoPreNatalInput,
        dataInicioGestacao: LocalDate,
        cidadaoId: Long,
    ): List<ConsultaUltimosContatosImpressaoPreNatalDto> {
        val historicoQueryInput = createHistoricoQueryInput(input, dataInicioGestacao, cidadaoId)
        val historicoPage = historicoService.getPageListagemHistorico(historicoQueryInput)

        val consultas = historicoPage.content.toList()
        // The lookups run once over all entries before mapping, so each distinct CNS, CBO code or
        // team code is resolved a single time and not once per row.
        val profissionaisPorCns = loadProfissionaisPorCns(consultas)
        val nomesCboPorCodigo = loadNomesCboPorCodigo(consultas)
        val nomesEquipePorCodigoUnico = loadNomesEquipePorCodigoUnico(consultas)

        // The raw INE is passed even when the team name is null, because the name lookup also
        // needs a CNES.
        return consultas.map { historicoDto ->
            AcompanhamentoPreNatalImpressaoConverter.toConsultaUltimosContatosImpressaoPreNatalDto(
                historicoDto.dataAtendimento?.let(DateUtils::asLocalDate),
                dataInicioGestacao,
                profissionaisPorCns[historicoDto.getCnsProfissional()],
                nomesCboPorCodigo[historicoDto.cboProfissional],
                historicoDto.ineEquipe,
                nomesEquipePorCodigoUnico[historicoDto.getCodigoUnicoEquipe()],
            )
        }
    }

    /**
     * Nulls are dropped and duplicates removed before querying. With no CNS at all, the method
     * returns early and calls neither service. The batch call yields a map keyed by CNS whose
     * values are passed to getProfissionalById, so a further call is made per entry. A CNS missing
     * from that map simply reads as null in the caller.
     */
    private fun loadProfissionaisPorCns(consultas: List<HistoricoDto>): Map<String, Profissional?> {
        val cnsProfissionais = consultas
            .mapNotNull { it.getCnsProfissional() }
            .distinct()

        if (cnsProfissionais.isEmpty()) {
            return emptyMap()
        }

        return profissionalService.getProfissionalByCnsList(cnsProfissionais)
            .mapValues { entry -> profissionalService.getProfissionalById(entry.value) }
    }

    /**
     * One findCboByCbo2002 call is made per distinct code. A code the service does not find maps
     * to a null name instead of being dropped. An empty input gives an empty map without any call,
     * so no early return is needed.
     */
    private fun loadNomesCboPorCodigo(consultas: List<HistoricoDto>): Map<String, String?> {
        return consultas
            .asSequence()
            .mapNotNull { it.cboProfissional }
            .distinct()
            .associateWith { cboService.findCboByCbo2002(it)?.nome }
    }

    /**
     * Keys are built from CNES and INE, and collecting them into a set removes duplicates. An
     * empty set skips the service call. Only the team name is kept from each result.
     */
    private fun loadNomesEquipePorCodigoUnico(consultas: List<HistoricoDto>): Map<String, String> {
        val codigosUnicos = consultas
            .mapNotNull { it.getCodigoUnicoEquipe() }
            .toSet()

        if (codigosUnicos.isEmpty()) {
            return emptyMap()
        }

        return equipeService.getEquipeByCodigoUnico(codigosUnicos, false)
            .mapValues { it.value.nome }
    }

    private fun HistoricoDto.getCnsProfissional(): String? = this.cnsProfissional

    /**
     * Returns null unless both CNES and INE are present, so an entry lacking either gets no
     * team-name lookup.
     */
    private fun HistoricoDto.getCodigoUnicoEquipe(): String? {
        val cnesUnidadeSaude = this.cnesUnidadeSaude ?: return null
        val ineEquipe = this.ineEquipe ?: return null
        return EquipeUtil.createCodigoUnico(
            cnesUnidadeSaude,
            ineEquipe
        )
    }

    private fun createHistoricoQueryInput(
        input: ImpressaoAcompanhamentoPreNatalInput,
        dataInicioGestacao: LocalDate,
        cidadaoId: Long,
    ): HistoricoQueryInput {
        val tipoRegistroAcompanhamentoPreNatal = listOf(
            TipoRegistroHistoricoClinicoEnum.CONSULTA,
            TipoRegistroHistoricoClinicoEnum.PRE_NATAL,
            TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO,
        )

        // listOfNotNull drops any access group for which getGrupoCboByAcesso returns null. flatten
        // then merges the remaining groups into one flat list of CBO 2002 codes.
        val cod2002Cbos = listOfNotNull(
            AcessoCboAuth.getGrupoCboByAcesso(AcessoCboAuth.AcessoCbo.MEDICO),
            AcessoCboAuth.getGrupoCboByAcesso(AcessoCboAuth.AcessoCbo.ENFERMEIRO),
            AcessoCboAuth.getGrupoCboByAcesso(AcessoCboAuth.AcessoCbo.CIRURGIAO_DENTISTA),
        ).flatten()

        // The period runs from the gestation start date to the end date computed from it by
        // CalculadoraGestacional.
        val periodoGestacional = Period(
            dataInicioGestacao,
            CalculadoraGestacional(dataInicioGestacao).calcularFimGravidez()
        )

        // Besides the CBO filter, records carrying the gestation-start CID and CIAP codes are
        // requested as additional records.
        val filtros = HistoricoFiltrosAvancadosQueryInput(
            periodo = periodoGestacional,
            cod2002Cbos = cod2002Cbos,
            registrosAdicionalComCids = CODIGOS_CIDS_INICIO_GESTACAO.toList(),
            registrosAdicionalComCiaps = CODIGOS_CIAPS_INICIO_GESTACAO.toList(),
            cboCbo2002eCodigosDeGravidez = false,
        )

        // Pageable.unpaged makes the single returned page hold every match, and the caller relies
        // on this.
        return HistoricoQueryInput(
            prontuarioId = cidadaoId,
            tipoRegistroHistoricoClinico = tipoRegistroAcompanhamentoPreNatal,
            isFichasAntigas = false,
            filtrosAvancados = filtros,
            atendimentoId = input.atendimentoId,
            sortDirection = Sort.Direction.DESC,
            pagination = Pageable.unpaged(),
        )
    }

}
