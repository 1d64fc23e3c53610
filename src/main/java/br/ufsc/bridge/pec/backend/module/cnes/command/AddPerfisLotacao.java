/*
 * Links a posting to each profile id in the input by persisting one AtorPapelPerfil per id.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.model.form.LotacaoPerfilCnesInputDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.papel.AtorPapelPerfil;
import br.ufsc.bridge.pec.model.perfil.Perfil;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class AddPerfisLotacao {

    private final DAO dao;

    public void execute(LotacaoPerfilCnesInputDto input){

        // A reference is taken instead of loading the posting, and every new row shares it. An
        // empty profile list persists nothing, and a repeated id yields a repeated link.
        var reference = dao.getReference(AtorPapel.class, input.getLotacaoId());

        input.getPerfis().forEach(perfilId -> {
            var atorPapelPerfil = new AtorPapelPerfil();
            atorPapelPerfil.setAtorPapel(reference);
            atorPapelPerfil.setPerfil(dao.getReference(Perfil.class, perfilId));
            dao.persist(atorPapelPerfil);
        });
    }

}
