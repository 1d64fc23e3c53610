/*
 * A Lombok holder set in one go by its all-arguments constructor. location is a list because a
 * header may carry several values.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model;

import java.util.List;

import org.springframework.http.HttpStatus;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The RNDS answer to a record sent or deleted: its Location header, status and, on an error status, the message read from
 * its body.
 */
@Data
@AllArgsConstructor
public class ResponseDto {

	private List<String> location;
	private HttpStatus httpStatus;
	private String errorMessage;
}
