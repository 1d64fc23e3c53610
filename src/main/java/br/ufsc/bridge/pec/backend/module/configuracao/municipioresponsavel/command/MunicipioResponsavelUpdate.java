/*
 * Switches an existing municipal administrator active or inactive from the input. Deactivation
 * stamps dataInativacao with the current instant, and reactivation clears it. The entity is then
 * persisted and returned.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.command;

import br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model.MunicipioResponsavelUpdateDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal;

import java.time.Instant;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class MunicipioResponsavelUpdate {
    private final DAO dao;

    public AdministradorMunicipal execute(MunicipioResponsavelUpdateDto input) {
        AdministradorMunicipal administradorMunicipal = dao.safeFind(AdministradorMunicipal.class, input.getId());
        administradorMunicipal.setAtivo(input.getAtivo());

        // Saving an already inactive record as inactive again replaces its earlier dataInativacao
        // with now.
        if(administradorMunicipal.getAtivo()){
            administradorMunicipal.setDataInativacao(null);
        } else {
            administradorMunicipal.setDataInativacao(Instant.now());
        }
        dao.persist(administradorMunicipal);
        return administradorMunicipal;
    }
}
