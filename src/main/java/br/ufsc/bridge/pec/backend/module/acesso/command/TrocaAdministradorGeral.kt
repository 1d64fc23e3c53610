/*
 * Moves the general administrator role to the professional found by CPF. With no active
 * AdministradorGeral it delegates to CriarAdministradorGeral; otherwise it reassigns the existing
 * access's owner and persists it. Resultado reports the previous administrator's CPF and the new
 * professional's id.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.backend.module.instalacao.command.CriarAdministradorGeral
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AdministradorGeral
import br.ufsc.bridge.pec.model.papel.q4.QAdministradorGeral
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.stereotype.Component

/**
 * Makes the professional of the given CPF the installation's general administrator: the active
 * administrator's access passes to him (with its profiles); with none, one is created as the
 * installation creates it.
 */
@Component
class TrocaAdministradorGeral(
    private val dao: DAO,
    private val criarAdministradorGeral: CriarAdministradorGeral,
) {

    fun execute(cpfNovoAdministrador: String): Resultado {
        val profissional = dao.queryFactory().selectFrom(QProfissional.profissional)
            .where(QProfissional.profissional.cpf.eq(cpfNovoAdministrador))
            .fetchFirst() ?: throw HttpBadRequest("Não foi possível concluir a operação.")
        val administrador: AdministradorGeral? = dao.queryFactory()
            .selectFrom(QAdministradorGeral.administradorGeral)
            .where(QAdministradorGeral.administradorGeral.ativo.eq(true))
            .fetchFirst()

        if (administrador == null) {
            criarAdministradorGeral.execute(profissional)
            // No earlier administrator exists here, so the new CPF itself goes into
            // cpfAdministradorAnterior.
            return Resultado(cpfNovoAdministrador, profissional.id)
        }
        // The old CPF is read before the owner changes; read afterwards it would be the new
        // professional's.
        val cpfAnterior = administrador.owner.cpf
        administrador.owner = profissional
        dao.persist(administrador)
        return Resultado(cpfAnterior, profissional.id)
    }

    data class Resultado(
        val cpfAdministradorAnterior: String,
        val novoProfissionalId: Long,
    )
}
