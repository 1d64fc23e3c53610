/*
 * Checks that both teams of a CNES team link are still active. It looks each team up in the
 * cache's activity map, keyed by the code built from the unit's CNES and the team's INE. A field
 * error is recorded on the matching field for each inactive team. The two checks are independent,
 * so one call can report both errors.
 */
package br.ufsc.bridge.pec.backend.module.cnes.validator;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheEquipes;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidatorWrapper;
import br.ufsc.bridge.pec.backend.module.cnes.model.MVinculacaoEquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.VinculacaoEquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil;

import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.stereotype.Component;

@Component
public class VinculacaoEquipesCnesValidator {

    public void validate(VinculacaoEquipeCnesDto vinculacaoEquipes, ValidatorWrapper<VinculacaoEquipeCnesDto> erros, CnesCacheEquipes cache, String ubsCnes) {
        var ineEquipePrincipal = vinculacaoEquipes.getIneEquipePrincipal();
        var ineEquipeVinculada = vinculacaoEquipes.getIneEquipeVinculada();

        Map<String, Boolean> isEquipeAtivaByCodigoUnico = cache.getIsEquipeAtivaByCodigoUnico();
        // BooleanUtils.isFalse is true only for Boolean.FALSE. A team with no entry in the map
        // reads as null and is not reported as inactive.
        if (BooleanUtils.isFalse(isEquipeAtivaByCodigoUnico.get(EquipeUtil.createCodigoUnico(ubsCnes, ineEquipePrincipal)))) {
            erros.fieldError(MVinculacaoEquipeCnesDto.meta.ineEquipePrincipal, "A equipe principal está inativa");
        }
        if (BooleanUtils.isFalse(isEquipeAtivaByCodigoUnico.get(EquipeUtil.createCodigoUnico(ubsCnes, ineEquipeVinculada)))) {
            erros.fieldError(MVinculacaoEquipeCnesDto.meta.ineEquipeVinculada, "A equipe vinculada está inativa");
        }
    }
}
