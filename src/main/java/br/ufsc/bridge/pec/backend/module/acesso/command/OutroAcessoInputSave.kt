/*
 * Each execute loads the existing access or starts a new one, sets its place, and passes it to the
 * shared save. That step sets kind and owner, persists a new access, and rewrites the profile
 * links.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.backend.module.acesso.model.GestorEstadualInput
import br.ufsc.bridge.pec.backend.module.acesso.model.GestorMunicipalInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.endereco.UF
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.AtorPapelPerfil
import br.ufsc.bridge.pec.model.papel.GestorEstadual
import br.ufsc.bridge.pec.model.papel.GestorMunicipal
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil
import br.ufsc.bridge.pec.model.perfil.Perfil
import br.ufsc.bridge.pec.model.profissional.Profissional
import org.springframework.stereotype.Repository

/**
 * Saves the accesses that are neither a lotação nor an estágio: state and municipal manager. A null id makes a new
 * active access; the profiles of the input replace those the access had.
 */
@Repository
class OutroAcessoInputSave(private val dao: DAO) {

    fun execute(input: GestorEstadualInput): GestorEstadual {
        val acesso = input.id?.let { dao.safeFind(GestorEstadual::class.java, it) } ?: GestorEstadual()
        // getReference takes the UF by id without loading it, unlike the município below, which
        // safeFind loads.
        acesso.uf = dao.getReference(UF::class.java, input.uf)
        return save(acesso, TipoAtorPapel.GESTOR_ESTADUAL, input.profissional, input.perfis)
    }

    fun execute(input: GestorMunicipalInput): GestorMunicipal {
        val acesso = input.id?.let { dao.safeFind(GestorMunicipal::class.java, it) } ?: GestorMunicipal()
        acesso.localidade = dao.safeFind(Localidade::class.java, input.municipio)
        return save(acesso, TipoAtorPapel.GESTOR_MUNICIPAL, input.profissional, input.perfis)
    }

    private fun <T : AtorPapel> save(acesso: T, tipo: TipoAtorPapel, profissionalId: Long, perfis: List<Long>): T {
        acesso.tipo = tipo
        // The owner is reassigned on every save, so an edit can move the access to another
        // professional.
        acesso.owner = dao.safeFind(Profissional::class.java, profissionalId)
        // A new access is persisted before its links are made so they can refer to it; ativo is
        // set only here, so an edited access keeps its state.
        if (acesso.id == null) {
            acesso.ativo = true
            dao.persist(acesso)
        } else {
            // On an existing access every old link is deleted and the whole list is persisted
            // again, unlike the difference-based ComputePerfis.
            dao.queryFactory()
                .delete(QAtorPapelPerfil.atorPapelPerfil)
                .where(QAtorPapelPerfil.atorPapelPerfil.atorPapel().id.eq(acesso.id))
                .execute()
        }
        perfis.forEach { perfilId ->
            dao.persist(AtorPapelPerfil().also {
                it.atorPapel = acesso
                it.perfil = dao.getReference(Perfil::class.java, perfilId)
            })
        }
        return acesso
    }
}
