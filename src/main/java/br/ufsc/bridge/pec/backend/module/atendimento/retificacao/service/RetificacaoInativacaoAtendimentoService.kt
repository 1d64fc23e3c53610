/*
 * Inactivates a professional atendimento by recording a retification that keeps a serialized copy
 * and a printable rendering of its content, then cancelling or deleting the original. There are
 * two entry points. inativar locks the atendimento, rejects one already retificado, audits, builds
 * its own save DTO, notifies RNDS and then calls commonInativar. inativarViaEdicao takes a DTO
 * built earlier by gerarRetificacaoAtendimentoSaveDtoViaEdicao and audits only after
 * commonInativar returns the new retification id. Both DTO builders call
 * gerarDadosAtendimentoInativoDto, which must read the record before commonInativar can delete it.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.retificacao.service

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.PessimisticWriteLocker
import br.ufsc.bridge.pec.backend.module.arquivo.service.InvalidacaoArquivoService
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.service.AssinaturaEletronicaService
import br.ufsc.bridge.pec.backend.module.atendimento.command.IsEnviadoByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.retificacao.auditor.RetificacaoInativacaoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.retificacao.command.MarcarAtendimentoProfissionalCanceladoUpdate
import br.ufsc.bridge.pec.backend.module.atendimento.retificacao.command.RetificacaoAtendimentoSave
import br.ufsc.bridge.pec.backend.module.atendimento.retificacao.exception.AtendimentoProfissionalJaRetificadoException
import br.ufsc.bridge.pec.backend.module.atendimento.retificacao.model.DadosAtendimentoInativoDto
import br.ufsc.bridge.pec.backend.module.atendimento.retificacao.model.RetificacaoAtendimentoEditadoSaveDto
import br.ufsc.bridge.pec.backend.module.atendimento.retificacao.model.RetificacaoAtendimentoSaveDto
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalDeleteService
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoService
import br.ufsc.bridge.pec.backend.module.graphql.retificacao.model.InativarAtendimentoInput
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.module.rnds.service.RndsService

import java.time.Clock
import java.time.Instant

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class RetificacaoInativacaoAtendimentoService(
    private val rndsService: RndsService,
    private val retificacaoInativacaoAuditor: RetificacaoInativacaoAuditor,
    private val retificacaoAtendimentoSave: RetificacaoAtendimentoSave,
    private val marcarAtendimentoProfissionalCanceladoUpdate: MarcarAtendimentoProfissionalCanceladoUpdate,
    private val isEnviadoByAtendimentoProfissionalIdQuery: IsEnviadoByAtendimentoProfissionalIdQuery,
    private val atendimentoProfissionalDeleteService: AtendimentoProfissionalDeleteService,
    private val atendimentoProfissionalService: AtendimentoProfissionalService,
    private val atendimentoProfissionalInativoService: AtendimentoProfissionalInativoService,
    private val clock: Clock,
    private val impressaoRetificacaoAtendimentoService: ImpressaoRetificacaoAtendimentoService,
    private val atendimentoService: AtendimentoService,
    private val prontuarioService: ProntuarioService,
    private val invalidacaoArquivoService: InvalidacaoArquivoService,
    private val assinaturaEletronicaService: AssinaturaEletronicaService,
    private val writeLocker: PessimisticWriteLocker,
    private val instrumentationService: InstrumentationService,
) {
    /**
     * Steps run in a fixed order inside one transaction. The audit comes before the DTO because
     * the DTO carries the audit event id. The DTO is built before commonInativar because that call
     * may delete the atendimento the snapshot is read from.
     */
    @Transactional
    fun inativar(
        input: InativarAtendimentoInput,
        userPrincipal: UserPrincipal,
    ) {
        // Loaded first only to reach the parent atendimento id that the lock is keyed on.
        val atendimentoProfissionalSeraInativado = atendimentoProfissionalService.getById(input.atendimentoProfissionalId)
        // The lock is taken on the parent atendimento, not the professional one, and it is taken
        // before the retificado check, so that check and all later writes run after the lock call.
        writeLocker.useLockAtendimento(atendimentoProfissionalSeraInativado.atendimento.id)
        // A second inactivation of the same professional atendimento ends here with an exception,
        // before any audit or save happens.
        if (atendimentoProfissionalService.isRetificadoByAtendimentoProfissionalId(input.atendimentoProfissionalId)) {
            throw AtendimentoProfissionalJaRetificadoException()
        }

        // May be null when no electronic signature exists; the audit then receives a null
        // signature id.
        val assinatura = assinaturaEletronicaService.buscarByAtendimentoProfissionalId(input.atendimentoProfissionalId)

        val auditoriaInativacao =
            instrumentationService.executeMeasuring("RetificacaoInativacaoAtendimentoService::Auditar inativação do atendimento") {
                retificacaoInativacaoAuditor.auditInativarAtendimento(
                    input.atendimentoProfissionalId,
                    userPrincipal,
                    Instant.now(clock),
                    assinatura?.id,
                )
            }

        // The returned audit event id is stored in the DTO as auditoriaEventoId, tying the
        // retification record to this audit entry.
        val retificacaoAtendimentoSaveDto =
            gerarRetificacaoAtendimentoSaveDtoParaInativacao(
                input,
                auditoriaInativacao.id,
                userPrincipal,
            )

        instrumentationService.executeMeasuring("RetificacaoInativacaoAtendimentoService::Inativar atendimento na RNDS") {
            // Uses the caller's municipality and CNS. It runs before the local save and delete, so
            // an exception here stops the inactivation before anything is saved.
            rndsService.inativarAtendimentoRnds(
                input.atendimentoProfissionalId,
                userPrincipal.acesso.municipioId,
                userPrincipal.usuario.cns,
            )
        }

        commonInativar(input, retificacaoAtendimentoSaveDto)
    }

    /**
     * Takes no lock, does no retificado check and makes no RNDS call itself. The DTO is expected
     * to come from gerarRetificacaoAtendimentoSaveDtoViaEdicao.
     */
    @Transactional
    fun inativarViaEdicao(
        input: InativarAtendimentoInput,
        userPrincipal: UserPrincipal,
        retificacaoAtendimentoSaveDto: RetificacaoAtendimentoSaveDto,
    ) {
        val retificacaoAtendimentoId = commonInativar(input, retificacaoAtendimentoSaveDto)
        // The audit runs after the save here because it needs the retification id that
        // commonInativar returns, unlike inativar, which audits first.
        retificacaoInativacaoAuditor.auditInativarAtendimentoViaRetificacao(
            retificacaoAtendimentoSaveDto,
            retificacaoAtendimentoId,
            userPrincipal,
        )
    }

    /**
     * Shared tail of both entry points. It returns the id of the saved retification record.
     */
    private fun commonInativar(
        input: InativarAtendimentoInput,
        retificacaoAtendimentoSaveDto: RetificacaoAtendimentoSaveDto,
    ): Long {
        val atendimentoProfissionalSeraInativadoId = input.atendimentoProfissionalId

        // The retification record, holding the serialized content and print bytes, is saved before
        // the original is cancelled or deleted.
        val retificacaoAtendimentoId =
            instrumentationService.executeMeasuring("RetificacaoInativacaoAtendimentoService::Salvar inativação do atendimento") {
                retificacaoAtendimentoSave.execute(
                    retificacaoAtendimentoSaveDto,
                )
            }

        // Files tied to the professional atendimento are invalidated whichever branch follows.
        invalidacaoArquivoService.invalidate(input.atendimentoProfissionalId)

        // Already sent atendimentos are only marked as cancelled; unsent ones are deleted
        if (isEnviadoByAtendimentoProfissionalIdQuery.execute(atendimentoProfissionalSeraInativadoId)) {
            // Only in the sent branch is the signature removed explicitly before the row is marked
            // cancelled; the unsent branch goes straight to delete.
            assinaturaEletronicaService.excluirByAtendimentoProfissionalId(input.atendimentoProfissionalId)
            marcarAtendimentoProfissionalCanceladoUpdate.execute(atendimentoProfissionalSeraInativadoId)
        } else {
            instrumentationService.executeMeasuring("RetificacaoInativacaoAtendimentoService::Deletar atendimento") {
                atendimentoProfissionalDeleteService.delete(atendimentoProfissionalSeraInativadoId)
            }
        }

        return retificacaoAtendimentoId
    }

    /**
     * Wraps the print call so that a type id which does not map to TipoAtendimentoProfissionalEnum
     * fails with IllegalStateException from checkNotNull, not with a null passed on.
     */
    private fun gerarImpressaoAtendimentoInativo(
        input: InativarAtendimentoInput,
        tipoAtendimentoProfissionalId: Long,
        dataExclusao: Instant,
        userPrincipal: UserPrincipal,
    ): ByteArray {
        return impressaoRetificacaoAtendimentoService.imprimirAtendimentoInativo(
            input = input,
            tipoAtendimentoProfissional = checkNotNull(TipoAtendimentoProfissionalEnum.getById(tipoAtendimentoProfissionalId)),
            dataExclusao = dataExclusao,
            userPrincipal = userPrincipal,
        )
    }

    /**
     * Builds the DTO for a direct inactivation. atendimentoEditadoUuid is null because no edited
     * atendimento replaces this one.
     */
    private fun gerarRetificacaoAtendimentoSaveDtoParaInativacao(
        input: InativarAtendimentoInput,
        auditoriaInativacaoId: Long,
        userPrincipal: UserPrincipal,
    ): RetificacaoAtendimentoSaveDto {
        // Fetched again rather than passed in from inativar. The chain runs professional
        // atendimento, then atendimento, then prontuario, to reach the prontuario group id.
        val atendimentoProfissionalInativo = atendimentoProfissionalService.getById(input.atendimentoProfissionalId)
        val atendimento = atendimentoService.getAtendimento(atendimentoProfissionalInativo.atendimento.id)
        val prontuario = prontuarioService.getProntuarioById(atendimento.prontuario.id)
        // The same instant is used as the exclusion date in the DTO and in the generated print, so
        // both show one date.
        val dataExclusao = Instant.now(clock)
        val dadosAtendimentoInativo =
            gerarDadosAtendimentoInativoDto(
                input,
                atendimentoProfissionalInativo.tipoAtendimentoProfissional.id,
                dataExclusao,
                userPrincipal,
            )

        return RetificacaoAtendimentoSaveDto(
            uuid = atendimentoProfissionalInativo.uuid,
            lotacaoId = atendimentoProfissionalInativo.lotacao.id,
            prontuarioGrupoId = prontuario.prontuarioGrupo.id,
            tipoAtendimentoProfissionalId = atendimentoProfissionalInativo.tipoAtendimentoProfissional.id,
            iniciadoEm = atendimentoProfissionalInativo.iniciadoEm,
            auditoriaEventoId = auditoriaInativacaoId,
            dataExclusao = dataExclusao,
            justificativa = input.justificativa,
            atendimentoEditadoUuid = null,
            conteudoAtendimento = dadosAtendimentoInativo.conteudoAtendimento,
            impressao = dadosAtendimentoInativo.impressaoAtendimento,
        )
    }

    /**
     * Variant for inactivation during an edit. It differs from the direct builder in three fields:
     * the exclusion date comes from the edit's dataRetificacao, the audit event id comes from the
     * edit's DTO, and atendimentoEditadoUuid links the edited atendimento.
     */
    @Transactional
    fun gerarRetificacaoAtendimentoSaveDtoViaEdicao(
        input: InativarAtendimentoInput,
        retificacaoAtendimentoEditadoSaveDto: RetificacaoAtendimentoEditadoSaveDto,
        userPrincipal: UserPrincipal,
    ): RetificacaoAtendimentoSaveDto {
        val atendimentoProfissionalInativo = atendimentoProfissionalService.getById(input.atendimentoProfissionalId)
        val atendimento = atendimentoService.getAtendimento(atendimentoProfissionalInativo.atendimento.id)
        val prontuario = prontuarioService.getProntuarioById(atendimento.prontuario.id)
        // The edit's retification date is reused, so the inactivated record and the edit share one
        // timestamp.
        val dataExclusao = retificacaoAtendimentoEditadoSaveDto.dataRetificacao
        val dadosAtendimentoInativo =
            gerarDadosAtendimentoInativoDto(
                input,
                atendimentoProfissionalInativo.tipoAtendimentoProfissional.id,
                dataExclusao,
                userPrincipal,
            )

        return RetificacaoAtendimentoSaveDto(
            uuid = atendimentoProfissionalInativo.uuid,
            lotacaoId = atendimentoProfissionalInativo.lotacao.id,
            prontuarioGrupoId = prontuario.prontuarioGrupo.id,
            tipoAtendimentoProfissionalId = atendimentoProfissionalInativo.tipoAtendimentoProfissional.id,
            iniciadoEm = atendimentoProfissionalInativo.iniciadoEm,
            auditoriaEventoId = retificacaoAtendimentoEditadoSaveDto.auditoriaEventoId,
            dataExclusao = dataExclusao,
            justificativa = input.justificativa,
            atendimentoEditadoUuid = retificacaoAtendimentoEditadoSaveDto.uuid,
            conteudoAtendimento = dadosAtendimentoInativo.conteudoAtendimento,
            impressao = dadosAtendimentoInativo.impressaoAtendimento,
        )
    }

    /**
     * Produces the two snapshot parts stored with the retification: serialized content and print
     * bytes. Each step is timed separately under its own instrumentation label.
     */
    private fun gerarDadosAtendimentoInativoDto(
        input: InativarAtendimentoInput,
        tipoAtendimentoProfissionalId: Long,
        dataExclusao: Instant,
        userPrincipal: UserPrincipal,
    ): DadosAtendimentoInativoDto {
        val atendimentoInativoDto =
            instrumentationService.executeMeasuring("RetificacaoInativacaoAtendimentoService::Buscar DTO do atendimento que será inativado") {
                // Loaded in the context of the caller's userPrincipal. Both the serialization and
                // the print in this method depend on the record still existing.
                atendimentoProfissionalInativoService.getAtendimentoInativoDtoByAtendimentoProfissionalId(
                    atendimentoProfissionalId = input.atendimentoProfissionalId,
                    userPrincipal = userPrincipal,
                )
            }

        val conteudoAtendimentoSeraInativado =
            instrumentationService.executeMeasuring("RetificacaoInativacaoAtendimentoService::Serializar conteúdo do atendimento que será inativado") {
                // The DTO is turned into the stored content form here; the exact format depends on
                // atendimentoProfissionalInativoService.serialize.
                atendimentoProfissionalInativoService.serialize(atendimentoInativoDto)
            }

        val impressaoAtendimentoSeraInativado =
            instrumentationService.executeMeasuring("RetificacaoInativacaoAtendimentoService::Gerar impressão do atendimento que será inativado") {
                // The print uses the type id and exclusion date passed in, not values reloaded, so
                // it matches what the save DTO records.
                gerarImpressaoAtendimentoInativo(
                    input,
                    tipoAtendimentoProfissionalId,
                    dataExclusao,
                    userPrincipal,
                )
            }

        return DadosAtendimentoInativoDto(
            conteudoAtendimento = conteudoAtendimentoSeraInativado,
            impressaoAtendimento = impressaoAtendimentoSeraInativado,
        )
    }
}
