/*
 * Removes a municipal administrator by id. All AtorPapelPerfil rows of that actor role are
 * bulk-deleted first, and then the AdministradorMunicipal entity is looked up and removed.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal;
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MunicipioResponsavelExcluir {

    @Autowired
    private DAO dao;

    public void excluir(Long id){
        // The profile rows referencing this role id are deleted before the entity itself, so none
        // remain pointing at it.
        dao.queryFactory().delete(QAtorPapelPerfil.atorPapelPerfil)
                .where(QAtorPapelPerfil.atorPapelPerfil.atorPapel().id.eq(id))
                .execute();

        AdministradorMunicipal administradorMunicipal = dao.safeFind(AdministradorMunicipal.class, id);

        dao.remove(administradorMunicipal);
    }
}
