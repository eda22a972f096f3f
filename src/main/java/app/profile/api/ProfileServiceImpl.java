/*
 * Implements the profile service over Retrofit calls from ApiClient, each carrying the access
 * token read from AuthSession when the call is built. Methods that return a Single hand a call
 * factory to ApiCallExecutor.execute. Methods that return an Observable wrap an enqueue in
 * Observable.create with buffered backpressure. There, an ApiCallExecutor callback routes success
 * to a handler that emits one value and completes, and routes failure to emitter.onError. Some
 * results are unwrapped before emission: updateProfile maps the response to its profile, and the
 * add and update address handlers emit response.data.
 */
package app.profile.api;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.models.Identifiable;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.profile.network.dtos.ContactConfirmRequest;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.network.dtos.ContactRequest;
import com.mirotra.customer.core.profile.network.dtos.ContactUpdateRequest;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.profile.network.dtos.PushTokenDto;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import retrofit2.Call;

import rx.Emitter;
import rx.Observable;
import rx.Single;

import api.ApiResponse;
import responses.AddressResponse;
import responses.ProfileResponse;

public class ProfileServiceImpl implements ProfileService {

	/**
	 * Form-data part name under which uploadAvatarCall sends the image file.
	 */
	private static final String FILE_PART_NAME = "file";


	@Override
	public Observable updateContact(ContactDto contactDto, String newValue, String typeName) {
		// The request is issued inside the lambda passed to Observable.create, so nothing is sent when this
		// method returns, only once that lambda runs. The same holds for every Observable method here.
		return Observable.create(emitter -> ProfileServiceImpl.enqueueUpdateContact(contactDto, newValue, typeName, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable sendConfirmationCode(ContactDto contactDto) {
		return Observable.create(emitter -> ProfileServiceImpl.enqueueSendConfirmationCode(contactDto, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Single confirmContact(String value, String code, ContactDto.ContactType type) {
		// The lambda captures the three arguments and passes them to confirmContactCall, which
		// wraps them in one ContactConfirmRequest.
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.confirmContactCall(value, code, type));
	}

	@Override
    public Single getProfile() {
		// profileCall needs no arguments because its only input, the access token, comes from
		// AuthSession.
		return ApiCallExecutor.execute(ProfileServiceImpl::profileCall);
	}

	@Override
	public Observable addContact(ContactDto contactDto) {
		return Observable.create(emitter -> ProfileServiceImpl.enqueueAddContact(contactDto, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable changeContactForLogin(ContactDto contactDto) {
		return Observable.create(emitter -> ProfileServiceImpl.enqueueChangeContactForLogin(contactDto, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable deleteContact(ContactDto contactDto) {
		// Sends the full contact wrapped in a ContactRequest, not just an id.
		return Observable.create(emitter -> ProfileServiceImpl.enqueueDeleteContact(contactDto, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Single getHistory(Integer pageNo, Integer pageSize) {
		// Page number and size are passed through to the history call unchanged.
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.historyCall(pageNo, pageSize));
	}

	@Override
	public Single uploadAvatar(File avatar) {
        // Checked up front because uploadAvatarCall calls avatar.getName(). A null file becomes an
        // error value instead of a thrown exception.
        if (avatar == null) {
            return Single.error(new NullPointerException("Avatar file is null"));
        }
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.uploadAvatarCall(avatar));
	}

	@Override
    public Single updateProfile(ProfileDto profileDto) {
		// Mapping through extractProfile means subscribers receive the ProfileDto, not the
		// ProfileResponse around it.
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.updateProfileCall(profileDto))
				.map(response -> ProfileServiceImpl.extractProfile((ProfileResponse) response));
	}

	@Override
	public Observable addAddress(final AddressDto addressDto) {
		// Returns an Observable, although its handler emits exactly one value before completing.
		return Observable.create(emitter -> ProfileServiceImpl.enqueueAddAddress(addressDto, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable updateAddress(AddressDto address) {
		return Observable.create(emitter -> ProfileServiceImpl.enqueueUpdateAddress(address, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable deleteAddress(final Identifiable address) {
		return Observable.create(emitter -> ProfileServiceImpl.enqueueDeleteAddress(address, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable setPushToken(final String pushToken) {
		return Observable.create(emitter -> ProfileServiceImpl.enqueueSetPushToken(pushToken, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Single getOrderById(final String orderId) {
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.orderByIdCall(orderId));
	}

	@Override
	public Single getPoints(final String email) {
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.pointsCall(email));
	}



    private static Call updateProfileCall(ProfileDto profileDto) {
		// Sends the ProfileDto itself as given; updateProfile unwraps the response later through
		// extractProfile.
		return ApiClient.getProfileApi().updateProfile(profileDto, AuthSession.getAccessToken());
	}

	/**
	 * Returns the field unchanged, so a response without a profile gives subscribers null.
	 */
	private static ProfileDto extractProfile(ProfileResponse response) {
		return response.profile;
	}


    /**
     * Builds the request from the contact and enqueues it. The ApiCallExecutor callback forwards
     * success to handleSendCodeResult and any failure straight to emitter.onError, so the
     * Observable ends either with one value and completion or with an error.
     */
    private static void enqueueSendConfirmationCode(ContactDto contactDto, final Emitter emitter) {
		ApiClient.getProfileApi().sendConfirmationCode(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleSendCodeResult(emitter, response), emitter::onError));
	}


    /**
     * Emits the raw response once and then completes. onCompleted must come second, because an Rx
     * emitter ignores values after completion.
     */
    private static void handleSendCodeResult(Emitter emitter, ApiResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

    /**
     * The new value, the current contact and the type name travel together in one
     * ContactUpdateRequest.
     */
    private static void enqueueUpdateContact(ContactDto contactDto, String newValue, String typeName, final Emitter emitter) {
		ApiClient.getProfileApi().updateContact(new ContactUpdateRequest(newValue, contactDto, typeName), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleUpdateContactResult(emitter, response), emitter::onError));
	}

    private static void handleUpdateContactResult(Emitter emitter, ApiResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

	private static Call confirmContactCall(String value, String code, ContactDto.ContactType type) {
		return ApiClient.getProfileApi().confirmContact(new ContactConfirmRequest(value, code, type), AuthSession.getAccessToken());
	}


	/**
	 * Uses the same ContactRequest wrapper as the send-code, login-change and delete calls; only
	 * the endpoint differs.
	 */
	private static void enqueueAddContact(ContactDto contactDto, final Emitter emitter) {
		ApiClient.getProfileApi().addContact(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleAddContactResult(emitter, response), emitter::onError));
	}

    private static void handleAddContactResult(Emitter emitter, ApiResponse response) {
        emitter.onNext(response);
        emitter.onCompleted();
    }

    private static void enqueueChangeContactForLogin(ContactDto contactDto, final Emitter emitter) {
		// Builds a ContactRequest for the login-contact change; its handler emits the raw
		// ApiResponse, as on the send-code path.
		ApiClient.getProfileApi().changeContactForLogin(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleChangeContactResult(emitter, response), emitter::onError));
	}

    private static void handleChangeContactResult(Emitter emitter, ApiResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

	private static void enqueueDeleteContact(ContactDto contactDto, final Emitter emitter) {
		ApiClient.getProfileApi().deleteContact(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleDeleteContactResult(emitter, response), emitter::onError));
	}

	/**
	 * Unlike the other contact handlers, this one types the success value as a ProfileResponse and
	 * emits it whole.
	 */
	private static void handleDeleteContactResult(Emitter emitter, ProfileResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

	private static void enqueueDeleteAddress(Identifiable address, final Emitter emitter) {
		// Only the address id is sent, read through Identifiable.getId, so address must not be
		// null.
		ApiClient.getProfileApi().deleteAddress(address.getId(), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleDeleteAddressResult(emitter, response), emitter::onError));
	}

	private static void handleDeleteAddressResult(Emitter emitter, ApiResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

    private static void enqueueUpdateAddress(AddressDto address, final Emitter emitter) {
		// The AddressDto is the request body itself, with no wrapper, unlike the contact calls.
		ApiClient.getProfileApi().updateAddress(address, AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleUpdateAddressResult(emitter, response), emitter::onError));
	}

    /**
     * Emits only the data field of the AddressResponse, then completes.
     */
    private static void handleUpdateAddressResult(Emitter emitter, AddressResponse response) {
        emitter.onNext(response.data);
        emitter.onCompleted();
    }

    /**
     * The token string is wrapped in a PushTokenDto as the request body.
     */
    private static void enqueueSetPushToken(String pushToken, final Emitter emitter) {
		ApiClient.getProfileApi().setPushToken(new PushTokenDto(pushToken), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleSetTokenResult(emitter, response), emitter::onError));
	}
	private static void handleSetTokenResult(Emitter emitter, ApiResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

	private static Call orderByIdCall(String orderId) {
		// orderId is passed as both the first and the last argument, with the access token between
		// them.
		return ApiClient.getOrderApi().getOrderById(orderId, AuthSession.getAccessToken(), orderId);
	}

	private static Call pointsCall(String email) {
		// Points are requested for the given email together with the session token.
		return ApiClient.getProfileApi().getPoints(email, AuthSession.getAccessToken());
	}

	private static void enqueueAddAddress(AddressDto addressDto, final Emitter emitter) {
		// Sends the AddressDto unwrapped, like enqueueUpdateAddress.
		ApiClient.getProfileApi().addAddress(addressDto, AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleAddAddressResult(emitter, response), emitter::onError));
	}


	/**
	 * Like handleUpdateAddressResult, emits response.data, so adding and updating an address give
	 * subscribers the same kind of value.
	 */
	private static void handleAddAddressResult(Emitter emitter, AddressResponse response) {
        emitter.onNext(response.data);
        emitter.onCompleted();
    }

	private static Call profileCall() {
		return ApiClient.getProfileApi().getProfile(AuthSession.getAccessToken());
	}

	private static Call historyCall(Integer pageNo, Integer pageSize) {
		// Builds the paged history call with the page arguments first and the access token last.
		return ApiClient.getProfileApi().getHistory(pageNo, pageSize, AuthSession.getAccessToken());
	}

    private static Call uploadAvatarCall(File avatar) {
		// The body is labelled image/jpg whatever the file's actual type.
		RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), avatar);
		// The part carries the file's own name under the FILE_PART_NAME field.
		MultipartBody.Part body = MultipartBody.Part.createFormData(FILE_PART_NAME, avatar.getName(), requestFile);
		return ApiClient.getProfileApi().uploadAvatar(body, AuthSession.getAccessToken());
	}

}
