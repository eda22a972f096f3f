/*
 * Declares the profile network operations: contacts and their confirmation, the profile and its
 * avatar, addresses, a push token, paged history, one order by id, and points by email.
 */
package app.profile.api;

import com.mirotra.customer.core.common.models.Identifiable;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import java.io.File;

import rx.Observable;
import rx.Single;

/**
 * Profile, contact, address, push-token, order, history and points calls for the current session.
 * Single values come back as Single and the rest as Observable.
 */
public interface ProfileService {

	Observable updateContact(ContactDto contactDto, String newValue, String typeName);

	Observable sendConfirmationCode(ContactDto contactDto);

	Single confirmContact(String value, String code, ContactDto.ContactType type);

	Single getProfile();

	Observable addContact(ContactDto contactDto);

	Observable changeContactForLogin(ContactDto contactDto);

	Observable deleteContact(ContactDto contactDto);

	/**
	 * Page number and size are boxed Integers, so either can be passed as null.
	 */
	Single getHistory(Integer pageNo, Integer pageSize);

	Single uploadAvatar(File file);

	Single updateProfile(ProfileDto profileDto);

	Observable addAddress(AddressDto addressDto);

	Observable updateAddress(AddressDto addressDto);

	Observable deleteAddress(Identifiable address);

	Observable setPushToken(String pushToken);

	Single getOrderById(String orderId);

	Single getPoints(String email);
}
