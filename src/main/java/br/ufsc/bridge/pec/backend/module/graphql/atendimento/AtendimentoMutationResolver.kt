/*
 * Exposes GraphQL mutations for attendance records. Each method reads the auth from the
 * DataFetchingEnvironment, checks access through checkAccess or a dedicated checker, and may
 * validate the input. It then hands the state change to AtendimentoService or
 * AtendimentoProfissionalService and publishes change events so subscribed lists refresh. The
 * three "realizar" mutations go through realizarAtendimento with a professional attendance type
 * and the resource the caller must hold. Saving an individual attendance also records medication
 * usage and, when the resulting statuses match, sends RNDS submissions and a regulation
 * notification. All list refreshes pass through one helper, which publishes to the agenda of the
 * scheduled lotação when an Agendado exists and then to the unit's attendance list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.LotacaoIdByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.module.agenda.security.SalvarAgendamentoAccessChecker
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualAprovacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.validator.AtendimentoIndividualAprovacaoInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.command.TipoAtendimentoProfissionalByCboAndObservacaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoService
import br.ufsc.bridge.pec.backend.module.atendimento.validator.AtendimentoCancelValidator
import br.ufsc.bridge.pec.backend.module.atendimento.validator.AtendimentoEditValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentoFrequenciaUsoService
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.publisher.CuidadoCompartilhadoPublisher
import br.ufsc.bridge.pec.backend.module.graphql.agenda.publisher.AgendaPublisher
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.acesso.SalvarAtendimentoIndividualAccessChecker
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentoEditInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.NovoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.security.SalvarAtendimentoVacinacaoAccessChecker
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.subscription.AtendimentoPublisher
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.AtendimentoVacinacaoAprovacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.AtendimentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.FinalizarAtendIndividualDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.validator.AtendimentoVacinacaoAprovacaoInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.validator.AtendimentoVacinacaoInputValidator
import br.ufsc.bridge.pec.backend.module.integracao.common.service.IntegracaoRegulacaoNotificacaoService
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.service.PrescricaoMedicamentoRndsService
import br.ufsc.bridge.pec.backend.module.rnds.rac.service.AtendimentoIndividualRndsService
import br.ufsc.bridge.pec.backend.module.rnds.service.VacinacaoRndsService
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

/**
 * Spring component whose dependencies are all injected through the constructor; it keeps no
 * mutable state of its own, so every mutation works only from its arguments and the injected
 * services.
 */
@Component
class AtendimentoMutationResolver(
    private val service: AtendimentoService,
    private val atendimentoEditValidator: AtendimentoEditValidator,
    private val atendimentoCancelValidator: AtendimentoCancelValidator,
    private val atendimentoVacinacaoInputValidator: AtendimentoVacinacaoInputValidator,
    private val salvarAtendimentoIndividualAccessChecker: SalvarAtendimentoIndividualAccessChecker,
    private val salvarAgendamentoAccessChecker: SalvarAgendamentoAccessChecker,
    private val lotacaoIdByAgendadoIdQuery: LotacaoIdByAgendadoIdQuery,
    private val atendimentoPublisher: AtendimentoPublisher,
    private val agendaPublisher: AgendaPublisher,
    private val tipoAtendimentoProfissionalByCboAndObservacaoQuery: TipoAtendimentoProfissionalByCboAndObservacaoQuery,
    private val atendimentoProfissionalService: AtendimentoProfissionalService,
    private val atendimentoVacinacaoAprovacaoInputValidator: AtendimentoVacinacaoAprovacaoInputValidator,
    private val atendimentoIndividualAprovacaoInputValidator: AtendimentoIndividualAprovacaoInputValidator,
    private val vacinacaoRndsService: VacinacaoRndsService,
    private val atendimentoIndividualRndsService: AtendimentoIndividualRndsService,
    private val prescricaoMedicamentoRndsService: PrescricaoMedicamentoRndsService,
    private val cuidadoCompartilhadoPublisher: CuidadoCompartilhadoPublisher,
    private val notificacaoService: IntegracaoRegulacaoNotificacaoService,
    private val salvarAtendimentoVacinacaoAccessChecker: SalvarAtendimentoVacinacaoAccessChecker,
    private val medicamentoFrequenciaUsoService: MedicamentoFrequenciaUsoService
) : GraphQLMutationResolver {

    // Marked unused because graphql-kickstart finds resolver methods by matching their names to
    // mutation fields in the schema, so nothing in the code calls them directly.
    @Suppress("unused")
    fun realizarAtendimentoIndividual(idAtendimento: Long, env: DataFetchingEnvironment): Atendimento? {
        // Unlike the other two "realizar" mutations, the professional attendance type is resolved
        // here from CONSULTA and the caller's acesso rather than fixed, so this is the only entry
        // point whose type can come out as OBSERVACAO.
        val tipoAtendProf =
            tipoAtendimentoProfissionalByCboAndObservacaoQuery.execute(
                idAtendimento,
                TipoAtendimentoProfissionalEnum.CONSULTA,
                env.auth.principal.acesso
            )

        // Requires the general attendance resource; realizarAtendimento adds the CBO check when
        // the resolved type is OBSERVACAO.
        return realizarAtendimento(idAtendimento, tipoAtendProf, Resources.listaAtendimento.atendimento, env)
    }

    @Suppress("unused")
    fun realizarEscutaInicial(idAtendimento: Long, env: DataFetchingEnvironment): Atendimento? =
        realizarAtendimento(
            idAtendimento,
            TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL,
            Resources.listaAtendimento.escutaInicial.registrar,
            env
        )

    @Suppress("unused")
    fun realizarAtendimentoVacinacao(idAtendimento: Long, env: DataFetchingEnvironment): Atendimento? =
        realizarAtendimento(
            idAtendimento,
            TipoAtendimentoProfissionalEnum.VACINACAO,
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
            env
        )

    @Suppress("unused")
    fun salvarAtendimentoIndividual(input: AtendimentoIndividualInput, env: DataFetchingEnvironment): FinalizarAtendIndividualDto {
        val auth = env.auth
        // The access check runs before anything is saved, and it uses the caller's auth together
        // with the full input.
        salvarAtendimentoIndividualAccessChecker.check(auth, input)

        // The service returns a FinalizarAtendIndividualDto; the destructuring takes its first two
        // components in declaration order, and the whole DTO is still returned to the client at
        // the end.
        val finalizarAtendimentoResult = service.salvarAtendimentoIndividual(input, auth)
        val (atendimentoProfissional, atendimento) = finalizarAtendimentoResult
        // The safe calls mean a missing plano or prescricaoMedicamento passes null to registrar
        // instead of failing here.
        medicamentoFrequenciaUsoService.registrar(input.plano?.prescricaoMedicamento?.medicamentos)

        val statusAtendimentoId = atendimento.statusAtendimento.id
        // Compares the professional attendance status against the literal id 2, as it stands in
        // the code.
        val isAtendProfFinalizado = atendimentoProfissional.statusAtendimentoProfissional.id == 2L
        // Worked case: an attendance in AGUARDANDO_ATENDIMENTO whose professional status id is 2
        // gives true. The same attendance with professional status id 1 gives false, and so does
        // any attendance status other than the two listed, whatever the professional status is.
        val isAtendProfEAtendFinalizado =
            ((statusAtendimentoId == StatusAtendimentoDbEnum.ATENDIMENTO_REALIZADO.id ||
                statusAtendimentoId == StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO.id) &&
                isAtendProfFinalizado)
        // isTrue gates the whole block on that flag, so the RNDS submissions and the regulation
        // notification depend on the statuses just computed.
        isTrue(isAtendProfEAtendFinalizado) {
            // The municipality comes from the caller's acesso, not from the attendance record.
            val municipioId: Long = auth.principal.acesso.municipioId
            // All three RNDS submissions are keyed by the professional attendance uuid and the
            // same municipality, in the order vaccination, individual attendance, medication
            // prescription.
            vacinacaoRndsService.enviarRndsVacinacao(
                atendimentoProfissional.uuid,
                municipioId
            )

            atendimentoIndividualRndsService.enviarRndsAtendimentoIndividual(
                atendimentoProfissional.uuid,
                municipioId
            )

            prescricaoMedicamentoRndsService.enviarRndsPrescricaoMedicamento(
                atendimentoProfissional.uuid,
                municipioId
            )

            // The regulation notification uses the numeric professional attendance id rather than
            // the uuid.
            notificacaoService.notificar(atendimentoProfissional.id)
        }

        // Notifies from atendimentoProfissional.atendimento rather than the destructured
        // atendimento, so the Agendado of that linked record decides whether the agenda is
        // refreshed.
        notifyListaAtendimentoEAgenda(atendimentoProfissional.atendimento)
        // Shared-care subscribers are published on every save, whether or not the status flag was
        // true.
        cuidadoCompartilhadoPublisher.publishByAtendimentoProfissionalId(atendimentoProfissional.id)

        return finalizarAtendimentoResult
    }

    // Stores the attendance as a draft awaiting approval instead of finalizing it, and returns
    // true once the draft is saved.
    @Suppress("unused")
    fun salvarAtendimentoIndividualParaAprovacao(
        input: AtendimentoIndividualAprovacaoInput,
        env: DataFetchingEnvironment
    ): Boolean {
        val atendimentoIndividualInput = input.atendimentoInput
        salvarAtendimentoIndividualAccessChecker.check(env.auth, atendimentoIndividualInput)
        val principal = env.auth.principal

        // The professional attendance id used for validation and saving is read from the stored
        // attendance, not from the input.
        val atendimento = service.getAtendimento(atendimentoIndividualInput.id)

        // Validation runs after the access check and before the draft is written, and
        // throwIfInvalid is called on its result.
        atendimentoIndividualAprovacaoInputValidator
            .validate(input, atendimento.atendimentoProfissional.id, principal)
            .throwIfInvalid()

        atendimentoProfissionalService.salvarRascunhoParaAprovacao(
            atendimento.atendimentoProfissional.id,
            input.rascunho,
            atendimento.id,
            principal
        )

        // Only the attendance list is refreshed here, because this helper never passes the
        // Agendado, so the agenda is left alone.
        notifyListaAtendimento(atendimento)

        return true
    }

    // Mirrors the individual approval flow, but the access check and the scheduling check are done
    // inline.
    @Suppress("unused")
    fun salvarAtendimentoVacinacaoParaAprovacao(
        input: AtendimentoVacinacaoAprovacaoInput,
        env: DataFetchingEnvironment
    ): Boolean {
        val atendimentoVacinacaoInput = input.atendimentoInput

        // Two resources are passed to checkAccess; the same pair also guards the direct
        // vaccination mutation through its dedicated checker's caller path.
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento,
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao
        )

        // The scheduling access check runs only when the finalization includes follow-up
        // appointments.
        atendimentoVacinacaoInput.finalizacaoVacinacao.agendamentoConsultas.notNull {
            salvarAgendamentoAccessChecker.check(env.auth, it)
        }

        val principal = env.auth.principal

        val atendimento = service.getAtendimento(atendimentoVacinacaoInput.id)
        atendimentoVacinacaoAprovacaoInputValidator
            .validate(input, atendimento.atendimentoProfissional.id, principal)
            .throwIfInvalid()

        atendimentoProfissionalService.salvarRascunhoParaAprovacao(
            atendimento.atendimentoProfissional.id,
            input.rascunho,
            atendimento.id,
            principal
        )

        notifyListaAtendimento(atendimento)

        return true
    }

    @Suppress("unused")
    fun salvarAtendimentoVacinacao(input: AtendimentoVacinacaoInput, env: DataFetchingEnvironment): Vacinacao? {
        // A dedicated checker replaces the inline resource check used by the approval variant.
        salvarAtendimentoVacinacaoAccessChecker.check(env.auth)

        input.finalizacaoVacinacao.agendamentoConsultas.notNull {
            salvarAgendamentoAccessChecker.check(env.auth, it)
        }

        val principal = env.auth.principal

        val atendimento = service.getAtendimento(input.id)
        // Unlike the other validations in this resolver, throwIfInvalid is called with true here.
        atendimentoVacinacaoInputValidator
            .validate(input, atendimento.atendimentoProfissional.id, principal)
            .throwIfInvalid(true)

        val vacinacao = service.salvarAtendimentoVacinacao(input, principal)

        // The vaccination is sent to RNDS on every successful save, with no status condition,
        // unlike the individual attendance save.
        vacinacaoRndsService.enviarRndsVacinacao(vacinacao.atendProf.uuid, principal.acesso.municipioId)
        notifyListaAtendimentoEAgenda(vacinacao.atendProf.atendimento)

        return vacinacao
    }

    @Suppress("unused")
    fun salvarAtendimento(input: NovoAtendimentoInput, env: DataFetchingEnvironment): Atendimento {
        // Creating an attendance requires the cadastrar resource, which editing and deletion also
        // require.
        env.auth.checkAccess(Resources.listaAtendimento.cadastrar)

        val principal = env.auth.principal
        // No validator is called in this resolver; the service method validates the input and
        // saves it in one call.
        val atendimento = service.validarESalvarAtendimento(input, principal)
        notifyListaAtendimentoEAgenda(atendimento)
        return atendimento
    }

    @Suppress("unused")
    fun cancelarAtendimento(atendimentoId: Long, env: DataFetchingEnvironment): Atendimento {
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento,
            Resources.listaAtendimento.escutaInicial.registrar
        )

        val principal = env.auth.principal
        // Cancelling and sending for rectification share both the resource pair and this
        // validator.
        atendimentoCancelValidator.validate(atendimentoId, principal)

        val atendimento = service.cancelar(atendimentoId, principal)
        // Only the attendance list is published, with no agenda refresh, even when the attendance
        // has an Agendado.
        atendimentoPublisher.publish(atendimento.unidadeSaude.id, atendimento.registroTardio)
        return atendimento
    }

    @Suppress("unused")
    fun enviarAtendimentoParaRetificacao(atendimentoId: Long, env: DataFetchingEnvironment): Boolean {
        env.auth.checkAccess(
            Resources.listaAtendimento.atendimento,
            Resources.listaAtendimento.escutaInicial.registrar
        )

        val principal = env.auth.principal
        atendimentoCancelValidator.validate(atendimentoId, principal)

        // The service call here takes only the id; the principal is used only by the validator.
        val atendimento = service.enviarAtendimentoParaRetificacao(atendimentoId)
        atendimentoPublisher.publish(atendimento.unidadeSaude.id, atendimento.registroTardio)
        return true
    }

    @Suppress("unused")
    fun excluirAtendimento(idAtendimento: Long, env: DataFetchingEnvironment): Long {
        // Deletion is guarded by the same cadastrar resource used for creation and editing.
        env.auth.checkAccess(Resources.listaAtendimento.cadastrar)

        val atendimento = service.excluir(
            idAtendimento,
            env.auth.principal
        )

        notifyListaAtendimentoEAgenda(atendimento)

        // Returns only the id of the deleted attendance; the entity is still used above to notify
        // its agenda and list.
        return atendimento.id
    }

    @Suppress("unused")
    fun editarAtendimento(input: AtendimentoEditInput, env: DataFetchingEnvironment): Atendimento {
        env.auth.checkAccess(Resources.listaAtendimento.cadastrar)

        val principal = env.auth.principal

        // Editing is rejected before the service runs if validation fails.
        atendimentoEditValidator.validate(input, principal).throwIfInvalid()

        val atendimento = service.editarAtendimento(input, principal)
        notifyListaAtendimentoEAgenda(atendimento)
        return atendimento
    }

    @Suppress("unused")
    fun informarCidadaoNaoAguardou(idAtendimento: Long, env: DataFetchingEnvironment): Atendimento {
        // Marking that the citizen did not wait and undoing that mark share one resource.
        env.auth.checkAccess(Resources.listaAtendimento.informarCidadaoNaoAguardou)

        val atendimento = service.informarNaoAguardou(idAtendimento, env.auth.principal)
        notifyListaAtendimentoEAgenda(atendimento)
        return atendimento
    }

    @Suppress("unused")
    fun cancelarCidadaoNaoAguardou(idAtendimento: Long, env: DataFetchingEnvironment): Atendimento {
        env.auth.checkAccess(Resources.listaAtendimento.informarCidadaoNaoAguardou)

        val atendimento = service.cancelarNaoAguardou(idAtendimento, env.auth.principal)
        notifyListaAtendimentoEAgenda(atendimento)
        return atendimento
    }

    // Passes the attendance's Agendado, so the agenda tied to it is refreshed when one exists.
    private fun notifyListaAtendimentoEAgenda(atendimento: Atendimento) =
        notifyListaAtendimentoEAgenda(
            atendimento.unidadeSaude.id,
            atendimento.agendado,
            atendimento.registroTardio
        )

    // Omits agendado, so it takes the default null and only the attendance list is published.
    private fun notifyListaAtendimento(atendimento: Atendimento) =
        notifyListaAtendimentoEAgenda(atendimento.unidadeSaude.id, isRegistroTardio = atendimento.registroTardio)

    // The agenda refresh needs the lotação of the scheduled appointment, which is looked up by the
    // Agendado id; the attendance list is keyed by the health unit and the late-record flag.
    private fun notifyListaAtendimentoEAgenda(
        unidadeSaudeId: Long,
        agendado: Agendado? = null,
        isRegistroTardio: Boolean
    ) {
        // When agendado is null this step is skipped and only the list publication below runs.
        agendado.notNull {
            val idLotacaoAgendada = lotacaoIdByAgendadoIdQuery.execute(it.id)
            agendaPublisher.publish(idLotacaoAgendada)
        }
        // Runs on every call, after the optional agenda publication.
        atendimentoPublisher.publish(unidadeSaudeId, isRegistroTardio)
    }

    // Shared body of the three "realizar" mutations. It checks the given resource, then moves the
    // attendance into service through atender, and publishes the updated record to the unit's
    // list.
    private fun realizarAtendimento(
        atendimentoId: Long,
        tipoAtendimentoProfissional: TipoAtendimentoProfissionalEnum,
        recurso: Resource,
        env: DataFetchingEnvironment
    ): Atendimento {
        env.auth.checkAccess(recurso)
        // Only realizarAtendimentoIndividual can reach this branch, because the other callers pass
        // ESCUTA_INICIAL or VACINACAO as constants.
        if (TipoAtendimentoProfissionalEnum.OBSERVACAO == tipoAtendimentoProfissional) {
            env.auth.checkAccessByCbo(*AcessoCboGroup.atenderObservacao)
        }

        val emAtendimento = service.atender(atendimentoId, tipoAtendimentoProfissional, env.auth.principal)
        // Publishes with the record returned by atender, so the unit id and the late-record flag
        // reflect the stored state after the change.
        atendimentoPublisher.publish(emAtendimento.unidadeSaude.id, emAtendimento.registroTardio)
        return emAtendimento
    }

    // Returns nothing to the client; after the resource check the service records the audit entry
    // with the caller's principal.
    @Suppress("unused")
    fun auditGerarDeclaracaoComparecimento(atendimentoId: Long, env: DataFetchingEnvironment) {
        env.auth.checkAccess(Resources.listaAtendimento.gerarDeclaracaoNaoComparecimento)
        service.auditGerarDeclaracaoComparecimento(atendimentoId, env.auth.principal)
    }

}
