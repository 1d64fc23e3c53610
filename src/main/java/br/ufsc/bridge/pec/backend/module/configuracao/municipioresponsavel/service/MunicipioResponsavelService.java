/*
 * Answers whether a municipality already has an active administrator. The check can start from a
 * localidade id directly, or from an administrator's id, which is resolved to its localidade and
 * sent through the same check.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.service;

import br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.command.MunicipioResponsavelAtivoExists;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class MunicipioResponsavelService {
    private final DAO dao;
    private final MunicipioResponsavelAtivoExists municipioResponsavelAtivoExists;

    /**
     * Whether the localidade already has an active administrator.
     */
    public boolean existeResponsavelAtivo(Long localidadeId) {
        return municipioResponsavelAtivoExists.execute(localidadeId);
    }

    /**
     * Whether the municipality of the given administrator already has an active one.
     */
    public boolean existeResponsavelAtivoMesmoMunicipio(Long administradorMunicipalId) {
        // The given administrator is not excluded, because the command only receives the
        // localidade id, so when that administrator is itself the active one the answer is true.
        AdministradorMunicipal administradorMunicipal = dao.safeFind(AdministradorMunicipal.class, administradorMunicipalId);
        return existeResponsavelAtivo(administradorMunicipal.getLocalidade().getId());
    }
}
