/*
 * Carries out the administrator changes, each in one transaction: resetting a password, making an
 * existing professional the general administrator, and registering a new professional who becomes
 * administrator. Both switching paths call TrocaAdministradorGeral, which returns the previous
 * administrator's CPF and the new professional's id. They then revoke refresh and password-reset
 * tokens for both the old and the new CPF, audit the change with the contra-chave id, and
 * invalidate sessions for both CPFs. Missing users or duplicate CPFs raise HttpBadRequest with the
 * same generic message.
 */
package br.ufsc.bridge.pec.backend.module.administrador.service

import br.ufsc.bridge.pec.backend.app.auth.RefreshTokenService
import br.ufsc.bridge.pec.backend.app.auth.SessionService
import br.ufsc.bridge.pec.backend.module.acesso.command.TrocaAdministradorGeral
import br.ufsc.bridge.pec.backend.module.administrador.model.AlterarAdministradorInput
import br.ufsc.bridge.pec.backend.module.administrador.model.CadastrarAdministradorInput
import br.ufsc.bridge.pec.backend.module.administrador.model.RedefinirSenhaAdministradorInput
import br.ufsc.bridge.pec.backend.module.contrachave.auditor.ContraChaveAuditor
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalIdByCpfQuery
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService
import br.ufsc.bridge.pec.backend.module.usuario.command.TokenRedefinicaoSenhaDelete
import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class AdministradorService(
    private val usuarioService: UsuarioService,
    private val profissionalService: ProfissionalService,
    private val trocaAdministradorGeral: TrocaAdministradorGeral,
    private val refreshTokenService: RefreshTokenService,
    private val sessionService: SessionService,
    private val tokenRedefinicaoSenhaDelete: TokenRedefinicaoSenhaDelete,
    private val profissionalIdByCpfQuery: ProfissionalIdByCpfQuery,
    private val contraChaveAuditor: ContraChaveAuditor,
) {

    @Transactional
    fun redefinirSenhaAdministrador(
        input: RedefinirSenhaAdministradorInput,
        cpfAdministrador: String,
        contraChaveId: Long?,
    ) {
        // A CPF with no user id skips the password change and the audit and goes to the else
        // branch, which throws.
        val usuarioIdByCpf = usuarioService.getUsuarioIdByCpf(cpfAdministrador)
        if (usuarioIdByCpf != null) {
            usuarioService.redefinirSenha(
                usuarioIdByCpf,
                input.novaSenha,
                null,
            )
            // The audit records the professional id found for the CPF, not the user id used to
            // change the password.
            contraChaveAuditor.auditRedefinicaoSenhaAdministrador(
                profissionalId = profissionalIdByCpfQuery.execute(cpfAdministrador),
                contraChaveId = contraChaveId,
            )
        } else {
            throw HttpBadRequest("Não foi possível concluir a operação.")
        }

        // Reached only on the success path, because the else branch throws first.
        sessionService.invalidateSessionsFor(cpfAdministrador)
    }

    @Transactional
    fun alterarAdministrador(
        input: AlterarAdministradorInput,
        cpfNovoAdministrador: String,
        contraChaveId: Long?,
    ) {
        // An unknown CPF throws here, before the administrator swap, so nothing is changed.
        val usuario = usuarioService.getProfissionalUsuarioByCpf(cpfNovoAdministrador)
            ?: throw HttpBadRequest("Não foi possível concluir a operação.")

        // The swap runs before the optional password change, in the same transaction.
        val resultadoTroca = trocaAdministradorGeral.execute(cpfNovoAdministrador)

        // A null novaSenha keeps the user's current password; only the administrator role changes.
        if (input.novaSenha != null) {
            usuarioService.redefinirSenha(
                usuario.id,
                input.novaSenha,
                null,
            )
        }

        // The set removes duplicates: when the previous administrator's CPF equals the new one, it
        // holds one entry, so tokens are revoked and sessions invalidated once.
        val cpfsAdministradoresAfetados = setOf(resultadoTroca.cpfAdministradorAnterior, cpfNovoAdministrador)
        revogarTokensAdministradores(cpfsAdministradoresAfetados)
        contraChaveAuditor.auditDefinicaoAdministrador(
            profissionalId = resultadoTroca.novoProfissionalId,
            contraChaveId = contraChaveId,
        )
        // Sessions are invalidated last, after token revocation and auditing, for both the
        // previous and the new administrator.
        cpfsAdministradoresAfetados.forEach { cpf -> sessionService.invalidateSessionsFor(cpf) }
    }

    @Transactional
    fun cadastrarAdministrador(
        input: CadastrarAdministradorInput,
        contraChaveId: Long?,
    ) {
        // A CPF that is already registered is rejected before anything is saved, so this path only
        // creates new professionals.
        if (profissionalService.isCpfJaCadastrado(input.profissional.cpf, null)) {
            throw HttpBadRequest("Não foi possível concluir a operação.")
        }

        // The professional is saved first, so a professional with this CPF exists when
        // TrocaAdministradorGeral runs with the same CPF.
        profissionalService.save(input.profissional, input.novaSenha, null)
        val resultadoTroca = trocaAdministradorGeral.execute(input.profissional.cpf)
        val cpfsAdministradoresAfetados = setOf(resultadoTroca.cpfAdministradorAnterior, input.profissional.cpf)

        revogarTokensAdministradores(cpfsAdministradoresAfetados)
        contraChaveAuditor.auditDefinicaoAdministrador(
            profissionalId = resultadoTroca.novoProfissionalId,
            contraChaveId = contraChaveId,
        )
        cpfsAdministradoresAfetados.forEach { cpf -> sessionService.invalidateSessionsFor(cpf) }
    }

    // Removes refresh tokens and password reset tokens of the affected administrators
    private fun revogarTokensAdministradores(cpfsAdministradoresAfetados: Set<String>) {
        // Refresh tokens are removed for every CPF, while password-reset tokens are deleted only
        // when the CPF maps to a user id.
        cpfsAdministradoresAfetados.forEach { cpf ->
            refreshTokenService.removeTokensByPrincipal(cpf)

            val usuarioIdByCpf = usuarioService.getUsuarioIdByCpf(cpf)
            if (usuarioIdByCpf != null) {
                tokenRedefinicaoSenhaDelete.execute(usuarioIdByCpf)
            }
        }
    }
}
