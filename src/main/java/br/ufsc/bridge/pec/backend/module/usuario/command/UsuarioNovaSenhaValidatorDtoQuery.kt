/*
 * Builds a UsuarioNovaSenhaValidatorDto for the user linked to a Profissional, found either by
 * profissional id or by CPF. Both public overloads only build a where predicate and hand it to the
 * private execute. That method maps the selected columns onto DTO properties with SelectBuilder,
 * joins Profissional to Usuario and runs the query. When nothing matches, it throws
 * EntityNotFoundException instead of returning null.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.backend.module.usuario.model.UsuarioNovaSenhaValidatorDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import com.querydsl.core.types.dsl.BooleanExpression
import org.springframework.stereotype.Component

@Component
class UsuarioNovaSenhaValidatorDtoQuery(private val dao: DAO) {

    /**
     * The filter is on the profissional id, not the usuario id; usuarioId in the result comes from
     * the joined Usuario.
     */
    fun execute(profissionalId: Long): UsuarioNovaSenhaValidatorDto {
        // where
        val expression = QProfissional.profissional.id.eq(profissionalId)

        return execute(expression)
    }

    fun execute(cpf: String): UsuarioNovaSenhaValidatorDto {
        // where
        val expression = QProfissional.profissional.cpf.eq(cpf)

        return execute(expression)
    }

    private fun execute(where: BooleanExpression): UsuarioNovaSenhaValidatorDto {
        // select
        return SelectBuilder(UsuarioNovaSenhaValidatorDto::class).apply {

            // id
            bind(QUsuario.usuario.id, UsuarioNovaSenhaValidatorDto::usuarioId)

            // nome
            bind(QProfissional.profissional.nome(), UsuarioNovaSenhaValidatorDto::nome)

            // profissional
            bind(QProfissional.profissional.cpf, UsuarioNovaSenhaValidatorDto::cpf)
            bind(QProfissional.profissional.cns, UsuarioNovaSenhaValidatorDto::cns)
            bind(QProfissional.profissional.dataNascimento, UsuarioNovaSenhaValidatorDto::dataNascimento)
        }.build()
                .let {
                    // Finalmente executa a consulta
                    dao.queryFactory()
                            .select(it)
                            .from(QProfissional.profissional)
                            .join(QUsuario.usuario).on(QProfissional.profissional.usuario().id.eq(QUsuario.usuario.id))
                            .where(where)
                            .fetchOne()
                }
                ?: throw EntityNotFoundException("Usuário não cadastrado.")
    }
}
