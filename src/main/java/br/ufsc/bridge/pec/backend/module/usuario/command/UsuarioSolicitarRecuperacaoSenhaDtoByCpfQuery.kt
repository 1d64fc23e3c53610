/*
 * Loads, for one CPF, a professional's CPF, email and name plus the linked user's id, password and
 * recovery-email send date into one DTO. execute maps columns to DTO properties with
 * SelectBuilder, then queries professionals inner-joined to users and throws
 * EntityNotFoundException when nothing matches.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.backend.module.usuario.model.UsuarioSolicitarRecuperacaoSenhaDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario

import org.springframework.stereotype.Component

@Component
class UsuarioSolicitarRecuperacaoSenhaDtoByCpfQuery(
    private val dao: DAO
) {

    /**
     * The cpf must equal the stored value exactly. A professional with no linked user is dropped
     * by the inner join, so that case also ends in the exception.
     */
    fun execute(cpf: String): UsuarioSolicitarRecuperacaoSenhaDto {
        // The bindings use columns from both tables, so the query below must keep both the
        // professional source and the user join.
        return SelectBuilder(UsuarioSolicitarRecuperacaoSenhaDto::class)
            .apply {
                bind(QUsuario.usuario.id, UsuarioSolicitarRecuperacaoSenhaDto::usuarioId)
                bind(QUsuario.usuario.senha, UsuarioSolicitarRecuperacaoSenhaDto::senha)
                bind(QUsuario.usuario.dataEnvioEmailRecuperarSenha, UsuarioSolicitarRecuperacaoSenhaDto::dataEnvioEmailRecuperarSenha)
                bind(QProfissional.profissional.cpf, UsuarioSolicitarRecuperacaoSenhaDto::cpf)
                bind(QProfissional.profissional.email, UsuarioSolicitarRecuperacaoSenhaDto::email)
                bind(QProfissional.profissional.nome(), UsuarioSolicitarRecuperacaoSenhaDto::nome)
            }
            .build()
            .let { select ->
                dao.queryFactory()
                    .select(select)
                    .from(QProfissional.profissional)
                    .innerJoin(QUsuario.usuario)
                    .on(QProfissional.profissional.usuario().id.eq(QUsuario.usuario.id))
                    .where(QProfissional.profissional.cpf.eq(cpf))
                    .fetchOne()
                    ?: throw EntityNotFoundException("Usuário não cadastrado.")
            }
    }

}
