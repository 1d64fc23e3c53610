/*
 * Manages professional records: a transactional save that can also set the user's password, a CPF
 * uniqueness check, and lookups by id, CPF, CNS and user id. Most reads are Querydsl queries over
 * the DAO. The save and the user-id lookup are delegated to commands, and the password change goes
 * through UsuarioService.
 */
package br.ufsc.bridge.pec.backend.module.profissional.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalIdByUsuarioIdQuery
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalInputSave
import br.ufsc.bridge.pec.backend.module.profissional.model.ProfissionalInputDto
import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class ProfissionalService(
    private val dao: DAO,
    private val profissionalInputSave: ProfissionalInputSave,
    private val usuarioService: UsuarioService,
    private val profissionalIdByUsuarioIdQuery: ProfissionalIdByUsuarioIdQuery,
) {

    /**
     * Saves the professional (and, on the first save, its user). A given password becomes the
     * user's password; without one the password is left as it is.
     */
    @Transactional
    fun save(input: ProfissionalInputDto, novaSenha: String?, userPrincipal: UserPrincipal?): Profissional {
        // The save runs first, so the professional has a user whose id the password change can
        // use. Both share this transaction, so an unchecked exception from the password change
        // undoes the save too.
        val profissional = profissionalInputSave.execute(input)
        if (novaSenha != null) {
            usuarioService.redefinirSenha(profissional.usuario.id, novaSenha, userPrincipal)
        }
        return profissional
    }

    /**
     * True when another professional (not the one with ignoreId) already has this CPF.
     */
    fun isCpfJaCadastrado(cpf: String?, ignoreId: Long?): Boolean {
        // A missing or blank CPF never counts as a clash, so the check runs no query.
        if (cpf.isNullOrBlank()) {
            return false
        }
        val query = dao.queryFactory()
            .selectFrom(QProfissional.profissional)
            .where(QProfissional.profissional.cpf.eq(cpf))
        // On an edit the caller passes the professional's own id, so his unchanged CPF isn't
        // reported as taken.
        if (ignoreId != null) {
            query.where(QProfissional.profissional.id.ne(ignoreId))
        }
        return query.fetchFirst() != null
    }

    fun getProfissionalById(id: Long): Profissional? = dao.find(Profissional::class.java, id)

    /**
     * The ids of the professionals of these CPFs, by CPF.
     */
    fun getProfissionalByCpf(cpfs: List<String>): Map<String, Long> = dao.queryFactory()
        .select(QProfissional.profissional.cpf, QProfissional.profissional.id).from(QProfissional.profissional)
        .where(QProfissional.profissional.cpf.`in`(cpfs))
        .fetch().associate { it.get(QProfissional.profissional.cpf)!! to it.get(QProfissional.profissional.id)!! }

    /**
     * The ids of the professionals of these CNSs, by CNS.
     */
    fun getProfissionalByCns(cnss: List<String>): Map<String, Long> = dao.queryFactory()
        .select(QProfissional.profissional.cns, QProfissional.profissional.id).from(QProfissional.profissional)
        .where(QProfissional.profissional.cns.`in`(cnss))
        .fetch().associate { it.get(QProfissional.profissional.cns)!! to it.get(QProfissional.profissional.id)!! }

    /**
     * Unlike the overload that takes a list, this returns the entity itself. If the CPF repeats,
     * fetchFirst picks one row.
     */
    fun getProfissionalByCpf(cpf: String): Profissional? {
        return dao.queryFactory()
            .selectFrom(QProfissional.profissional)
            .where(QProfissional.profissional.cpf.eq(cpf))
            .fetchFirst()
    }

    /**
     * Matching on the id gives at most one row, so fetchOne returns that row. It returns null for
     * an unknown id or a null CPF.
     */
    fun getCpfById(id: Long): String? {
        return dao.queryFactory()
            .select(QProfissional.profissional.cpf)
            .from(QProfissional.profissional)
            .where(QProfissional.profissional.id.eq(id))
            .fetchOne()
    }

    fun loadIdByUsuarioId(usuarioId: Long): Long? = profissionalIdByUsuarioIdQuery.execute(usuarioId)
}
