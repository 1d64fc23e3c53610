/*
 * Receives an uploaded CNES XML file for a municipality and passes it to CnesService for import
 * after access and concurrency checks.
 */
package br.ufsc.bridge.pec.backend.module.cnes;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.cnes.exception.ImportacaoEmExecucaoException;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesService;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/cnes")
public class CnesController
{
	@Autowired
	private CnesService service;

	@PostMapping("{municipioId}")
	public ResponseEntity<Void> importar(
			@RequestParam("file") final MultipartFile xml,
			@PathVariable("municipioId") Long municipioIdInput,
			@AuthenticationPrincipal final UserPrincipal principal)
	{
		// Access to the cnes resource is checked before anything is read from the principal.
		AuthContext.from(principal).checkAccess(Resources.cnes);

		// The municipality on the user's access wins; the path value is used only when the access
		// has none, and if both are missing the request fails with HttpBadRequest.
		Long municipioId = principal.getAcesso().getMunicipioId();
		if (municipioId == null)
			if (municipioIdInput != null)
				municipioId = municipioIdInput;
			else
				throw new HttpBadRequest("O parâmetro municipioId é obrigatório para acessos que não possuem município.");

		// Refuses a second import for the same municipality while one is still running, before any
		// work is handed to the service.
		if (service.existeImportacaoEmExecucao(municipioId))
			throw new ImportacaoEmExecucaoException();

		service.importar(xml, municipioId, principal);

		// Success returns 200 with an empty body.
		return new ResponseEntity<>(HttpStatus.OK);
	}
}
