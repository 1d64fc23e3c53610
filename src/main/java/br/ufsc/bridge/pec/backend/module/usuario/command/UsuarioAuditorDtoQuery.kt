/*
 * Builds a UsuarioAuditorDto holding a user's blocked flag and its Profissional's id and CPF,
 * selected by user id, CPF or any condition.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.backend.module.usuario.model.UsuarioAuditorDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import com.querydsl.core.types.dsl.BooleanExpression
import org.springframework.stereotype.Component

@Component
class UsuarioAuditorDtoQuery(
    private val dao: DAO
) {

    fun execute(usuarioId: Long): UsuarioAuditorDto {
        // The !! throws when the id is unknown or the user has no Profissional, since the join is
        // inner.
        return execute(QUsuario.usuario.id.eq(usuarioId))!!
    }
    fun execute(cpf: String): UsuarioAuditorDto? {
        // Unlike the id variant, an unmatched CPF returns null.
        return execute(QProfissional.profissional.cpf.eq(cpf))
    }

    /**
     * The condition may use QUsuario or QProfissional, as both are joined; fetchOne throws if
     * several rows match.
     */
    fun execute(where: BooleanExpression): UsuarioAuditorDto? {
        return dao.queryFactory()
            .select(
                SelectBuilder(UsuarioAuditorDto::class).apply {
                    bind(QUsuario.usuario.bloqueado, UsuarioAuditorDto::bloqueado)
                    bind(QProfissional.profissional.id, UsuarioAuditorDto::profissionalId)
                    bind(QProfissional.profissional.cpf, UsuarioAuditorDto::cpf)
                }.build()
            )
            .from(QUsuario.usuario)
            .innerJoin(QProfissional.profissional)
            .on(QProfissional.profissional.usuario().id.eq(QUsuario.usuario.id))
            .where(where)
            .fetchOne()
    }
}
