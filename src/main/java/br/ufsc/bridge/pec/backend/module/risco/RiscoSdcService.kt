/*
 * Turns an attendance into SDC input, asks SdcService for its events, and reconciles the record's
 * active risks with the risks those events carry. The first sincronizarRiscos builds the current
 * variables from an individual attendance input, resolving CID and CIAP ids to codes, then calls
 * the second, which does the reconciliation in the same transaction. Inactivation only changes the
 * entity flag and creation persists new Risco rows, so both take effect when the transaction
 * commits.
 */
package br.ufsc.bridge.pec.backend.module.risco

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.risco.model.enums.TipoRiscoEnum
import br.ufsc.bridge.pec.backend.module.sdc.model.ContextoAtendimentoSdcInput
import br.ufsc.bridge.pec.backend.module.sdc.model.ProblemaCondicaoSdcInput
import br.ufsc.bridge.pec.backend.module.sdc.model.RastreamentoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInput
import br.ufsc.bridge.pec.backend.module.sdc.model.VariaveisAtendimentoAtualSdcInput
import br.ufsc.bridge.pec.backend.module.sdc.service.SdcService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Keeps the record's risks in step with what the SDC identifies when an attendance is finished.
 */
@Service
class RiscoSdcService(
    private val sdcService: SdcService,
    private val riscoService: RiscoService,
    private val dao: DAO,
) {

    /**
     * The finished individual attendance: its evaluated problems and its smoking answer are what
     * the SDC takes as registered now.
     */
    @Transactional
    fun sincronizarRiscos(
        prontuarioId: Long,
        authContext: AuthContext,
        input: AtendimentoIndividualInput,
        atendimentoProfissional: AtendimentoProfissional,
        atendimento: Atendimento,
    ) = sincronizarRiscos(
        prontuarioId,
        authContext,
        VariaveisAtendimentoAtualSdcInput(
            problemaCondicaoSdcInput = input.avaliacao?.problemasCondicoesAvaliadas.orEmpty().map { problema ->
                ProblemaCondicaoSdcInput(
                    cid10 = problema.cidId?.let { dao.find(Cid10::class.java, it)?.codigoCid10 },
                    ciap2 = problema.ciapId?.let { dao.find(Ciap::class.java, it)?.codigoCiap },
                    situacaoProblema = problema.situacao,
                )
            }.toSet(),
            isFumante = input.subjetivo?.respostaTabagismo,
        ),
        atendimentoProfissional,
        atendimento,
    )

    /**
     * A risk identified now that is not active yet is created for this attendance. An active risk
     * whose group the SDC evaluated now (screened, or identified a risk of) but that it no longer
     * identifies is inactivated. Risks of groups not evaluated now are left as they are.
     */
    @Transactional
    fun sincronizarRiscos(
        prontuarioId: Long,
        authContext: AuthContext,
        variaveisAtendimentoAtual: VariaveisAtendimentoAtualSdcInput,
        atendimentoProfissional: AtendimentoProfissional,
        atendimento: Atendimento,
    ) {
        // The SDC always sees the ACS, multiple-pregnancy and puerperium flags as false from this
        // path; a late record counts only when registroTardio is exactly true, and null counts as
        // not late.
        val contexto = ContextoAtendimentoSdcInput(
            prontuarioId = prontuarioId,
            dataAtendimento = DateUtils.asLocalDate(atendimentoProfissional.dataHorarioInicio),
            isProfissionalAcs = false,
            isGravidezMultipla = false,
            isPuerpera = false,
            atendimentoProfissionalId = atendimentoProfissional.id,
            tipoAtendimento = TipoAtendimentoProfissionalEnum.getById(atendimentoProfissional.tipoAtendimentoProfissional?.id),
            isRegistroTardio = atendimento.registroTardio == true,
        )
        val eventos = sdcService.getEventos(SdcInput(contexto, variaveisAtendimentoAtual), authContext)
        // A type identified by several events counts once, because the set drops repeats.
        val identificados = eventos.flatMap { it.riscos }.toSet()
        // A group counts as evaluated if a screening event named it or any identified risk belongs
        // to it; a group with neither stays outside the reconciliation.
        val gruposAvaliados = eventos.filterIsInstance<RastreamentoSdc>().map { it.grupo }.toSet() + identificados.map { it.grupo }

        // Each active risk is paired with its enum; a risk whose tipoRisco or id is missing, or
        // whose id matches no enum entry, maps to null.
        val ativos = riscoService.getRiscosByProntuarioIdAndStatus(prontuarioId, true)
            .associateWith { risco -> risco.tipoRisco?.id?.let { TipoRiscoEnum.getEnumById(it) } }
        // Null-typed risks are never inactivated. Example: an active TABAGISMO risk with one
        // screening event for TABAGISMO that carries no risks gives evaluated {TABAGISMO} and
        // identified {}, so the risk is inactivated; if no event mentions TABAGISMO, the risk
        // stays active. Creation then adds only types that are not already active, so an active
        // type is never duplicated.
        riscoService.inativar(ativos.filterValues { tipo -> tipo != null && tipo.grupo in gruposAvaliados && tipo !in identificados }.keys)
        (identificados - ativos.values.filterNotNull().toSet()).forEach { riscoService.criar(prontuarioId, it, atendimentoProfissional) }
    }
}
